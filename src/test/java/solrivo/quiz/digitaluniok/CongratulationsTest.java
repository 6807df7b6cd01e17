/*
 * Robolectric tests of the Congratulations screen. The @Before stores a finished level 1 and one
 * result, so it can be seen whether a send clears both tables. Each test fills the three detail
 * fields and clicks submit, then checks what reached the local send-details server, the rows left,
 * the next screen and the toast.
 */
package solrivo.quiz.digitaluniok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.nextScreen;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.store;

import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;

import backend.SendDetailsServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CongratulationsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void storeFinishedLevel() {
		// The send runs at once on the test's thread; its reply is handled when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		store("insert into level_master values(?,?)", 1, "NO");
		store("insert into result_master values(?,?,?,?,?)", 1, 1, 12, 15000000000000000L, "med");
	}

	/**
	 * Builds the activity through setup() and fills the fields by id. Idling the main looper after
	 * the click runs the work the click posted, such as handling the send's reply, before the
	 * caller asserts.
	 */
	static Congratulations submit(String name, String mob, String mail) {
		Congratulations activity = Robolectric.buildActivity(Congratulations.class).setup().get();
		((EditText) activity.findViewById(R.id.tname)).setText(name);
		((EditText) activity.findViewById(R.id.tmob)).setText(mob);
		((EditText) activity.findViewById(R.id.temail)).setText(mail);
		activity.findViewById(R.id.bsubmit_details).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * A fresh helper on the application context opens the same Pariksha.db the activity wrote, so
	 * the count reflects the activity's deletes.
	 */
	static long rows(String table) {
		DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
		long count = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
		helper.close();
		return count;
	}

	@Test
	public void validDetailsReachServerClearProgressAndOpenStartScreen() throws Exception {
		// The server appends each accepted submission to this temporary file as one tab-separated
		// line, which the first assertion reads back.
		File submissions = folder.newFile();
		HttpServer server = SendDetailsServer.start(submissions);
		try {
			Congratulations activity = submit("Ravi Kumar", "9876543210", "ravi.kumar@example.com");
			assertEquals("Ravi Kumar\t9876543210\travi.kumar@example.com\n", new String(Files.readAllBytes(submissions.toPath()), "UTF-8"));
			assertEquals(0, rows("level_master"));
			assertEquals(0, rows("result_master"));
			assertEquals(PlayWorldCupSpecial.class, nextScreen(activity));
			assertEquals("Your Details Send Successfully!!!", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void badFieldShowsItsErrorAndSendsNothing() {
		// Each row spoils one field, in the order of fields, and ends with the error text that
		// field must carry; fields[i] is the field of row i.
		String[][] cases = {
				{"Al", "9876543210", "ravi@example.com", "Please Enter Correct Name"},
				{"Ravi", "98765", "ravi@example.com", "Please Enter Correct mobile number"},
				{"Ravi", "9876543210", "ravi@example", "Please Enter Correct Email id"}};
		int[] fields = {R.id.tname, R.id.tmob, R.id.temail};
		for (int i = 0; i < cases.length; i++) {
			Congratulations activity = submit(cases[i][0], cases[i][1], cases[i][2]);
			assertEquals(cases[i][3], String.valueOf(((EditText) activity.findViewById(fields[i])).getError()));
			// No dialog appearing is how this test sees that no send was started.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void unreachableServerKeepsProgressAndScreen() {
		// No server is started here, so the send cannot connect; the stored rows must stay and no
		// screen or toast follows.
		Congratulations activity = submit("Ravi Kumar", "9876543210", "ravi.kumar@example.com");
		assertEquals(1, rows("level_master"));
		assertEquals(1, rows("result_master"));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
