package solrivo.quiz.digitaluniok;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates Pariksha.db on the first start, with the tables the activities use and the questions
 * from assets/questions.txt; later starts keep what is stored.
 */
public class DbHelper extends SQLiteOpenHelper {

	Context context;

	public DbHelper(Context context) {
		super(context, "Pariksha.db", null, 1);
		this.context = context;
	}

	// The path is where a device keeps the Context's databases; the helper opens Pariksha.db
	// through the Context, so it is the same file that openOrCreateDatabase opens afterwards.
	public void initializeDatabase(String path) {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table que_master(qid integer, levelno integer, prio text, question text, opt1 text, opt2 text, opt3 text, opt4 text, ans text)");
		db.execSQL("create table result_master(gameno integer, levelno integer, wrongqno integer, score integer, prio text)");
		db.execSQL("create table level_master(levelno integer, submit_status text)");

		// One question per line: qid, levelno, prio, question, opt1-opt4, ans, separated by tabs.
		SQLiteStatement insert = db.compileStatement("insert into que_master values(?,?,?,?,?,?,?,?,?)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("questions.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				insert.bindAllArgsAsStrings(line.split("\t"));
				insert.executeInsert();
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
