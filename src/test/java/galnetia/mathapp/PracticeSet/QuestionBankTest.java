package galnetia.mathapp.PracticeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import galnetia.mathapp.Activities.R;
import questionbank.QuestionBankServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

	private static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

	private QuestionBankServer server;

	/** Stands in for the device's media scanner, which completes each scan with a content Uri. */
	@Implements(MediaScannerConnection.class)
	public static class CompletingScanner {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			callback.onScanCompleted(paths[0], SCANNED);
		}
	}

	private void startServer() throws Exception {
		server = new QuestionBankServer(new File("stubs/questionbank/papers"), 80);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static Activity pressQuestionBank(Class<? extends Activity> set) {
		Activity activity = Robolectric.buildActivity(set).setup().get();
		activity.findViewById(R.id.button2).performClick();
		return activity;
	}

	@Test
	public void withoutStorageNothingIsAsked() throws Exception {
		startServer();
		pressQuestionBank(PracticeSetIndices.class);
		assertEquals("SD Card Not Available", ShadowToast.getTextOfLatestToast());
		assertTrue(server.asked.isEmpty());
	}

	@Test
	public void eachSetAsksForItsPaperAndScansTheSavedImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startServer();
		Object[][] sets = { { PracticeSetIndices.class, "1" },
				{ PracticeSetGeometricProgression.class, "2" }, { PracticeSetAreaOfTriangle.class, "3" },
				{ PracticeSetSurd.class, "4" }, { PracticeSetRemainder.class, "5" },
				{ PracticeSetAlgebricDivision.class, "6" } };
		List<String> expected = new ArrayList<String>();
		Set<String> scanned = new HashSet<String>();
		for (Object[] set : sets) {
			pressQuestionBank(((Class<?>) set[0]).asSubclass(Activity.class));
			expected.add((String) set[1]);
			assertEquals(expected, server.asked);
			Set<String> added = new HashSet<String>(ShadowMediaScannerConnection.getSavedPaths());
			added.removeAll(scanned);
			assertEquals(1, added.size());
			scanned.addAll(added);
			File image = new File(added.iterator().next());
			assertEquals(Environment.getExternalStorageDirectory().getAbsoluteFile(), image.getParentFile());
			assertTrue(image.getName().endsWith(".jpg") && image.length() > 0);
			Thread.sleep(2); // the next set's file gets a name of its own
		}
	}

	@Test
	@Config(shadows = CompletingScanner.class)
	public void theScannedPaperIsMailedAndDeletedAfterwards() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startServer();
		Activity activity = pressQuestionBank(PracticeSetSurd.class);
		ShadowActivity.IntentForResult started = null;
		for (int tries = 0; started == null && tries < 50; tries++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			started = shadowOf(activity).getNextStartedActivityForResult();
		}
		Intent mail = started.intent;
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Math App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(SCANNED, mail.getParcelableExtra(Intent.EXTRA_STREAM));

		assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());
		shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
		List<Uri> deleted = List.of();
		for (int tries = 0; deleted.isEmpty() && tries < 100; tries++) {
			Thread.sleep(100);
			deleted = shadowOf(activity.getContentResolver()).getDeletedUris();
		}
		assertEquals(List.of(SCANNED), deleted);
	}

	@Test
	public void withoutTheServerTheCatchToastsAndNothingIsMailed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = pressQuestionBank(PracticeSetRemainder.class);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("EXception in sending mail"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
