/*
 * Presses button2 in each practice set and checks the question-bank fetch against a
 * QuestionBankServer on port 80. Without mounted storage, no request is made. With mounted
 * storage, each set posts its papername, saves a non-empty .jpg in the storage root, and has it
 * scanned. When the scan completes, the set mails the scanned Uri and deletes it once the mail
 * activity returns. A missing server is reported as a failure, and the click returns before the
 * server answers. The server field is started per test and stopped in @After. waitFor polls while
 * idling the main looper, so work the fetch posts back to the UI thread gets run.
 */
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import galnetia.mathapp.Activities.R;
import questionbank.QuestionBankServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

	/**
	 * The fixed Uri that CompletingScanner reports; the mail's stream extra and the deleted Uri
	 * are both compared with it.
	 */
	private static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

	/** Each set and the papername it asks for. */
	private static final Object[][] SETS = { { PracticeSetIndices.class, "1" },
			{ PracticeSetGeometricProgression.class, "2" }, { PracticeSetAreaOfTriangle.class, "3" },
			{ PracticeSetSurd.class, "4" }, { PracticeSetRemainder.class, "5" },
			{ PracticeSetAlgebricDivision.class, "6" } };

	/**
	 * Stays null in tests that never start the server, which is why stopServer checks it.
	 */
	private QuestionBankServer server;

	/** Stands in for the device's media scanner, which completes each scan with a content Uri. */
	@Implements(MediaScannerConnection.class)
	public static class CompletingScanner {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			// Completes the scan synchronously for the first path only, so the set moves straight
			// on to mailing.
			callback.onScanCompleted(paths[0], SCANNED);
		}
	}

	private void startServer() throws Exception {
		// The papers folder is resolved against the working directory, so the tests must run from
		// the project root. Binding port 80 throws IOException if the port cannot be taken.
		server = new QuestionBankServer(new File("stubs/questionbank/papers"), 80);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static Activity pressQuestionBank(Object set) {
		// SETS holds classes as Object, so the cast and asSubclass recover an Activity class.
		Activity activity = Robolectric.buildActivity(((Class<?>) set).asSubclass(Activity.class)).setup().get();
		activity.findViewById(R.id.button2).performClick();
		return activity;
	}

	/** The fetch runs on a thread of its own: waits for it, running what it posts to the UI thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks once before sleeping, then tries up to 50 times at 100 ms, about 5 s in all; on
		// timeout assertTrue fails the test.
		boolean seen = done.getAsBoolean();
		for (int tries = 0; !seen && tries < 50; tries++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			seen = done.getAsBoolean();
		}
		assertTrue(seen);
	}

	/** A failed fetch shows as a toast, but in AlgebricDivision's set only in the log. */
	private static boolean failureShown(Object set) {
		// The AlgebricDivision set is recognised by a log entry with tag "Math" whose message
		// contains "Exception". The other sets are recognised by the toast prefix, compared as
		// spelled.
		if (set == PracticeSetAlgebricDivision.class) {
			return ShadowLog.getLogsForTag("Math").stream().anyMatch(log -> log.msg.contains("Exception"));
		}
		String toast = ShadowToast.getTextOfLatestToast();
		return toast != null && toast.startsWith("EXception in sending mail");
	}

	@Test
	public void withoutStorageNothingIsAsked() throws Exception {
		startServer();
		pressQuestionBank(PracticeSetIndices.class);
		// No storage state is set here, so the set must toast and never contact the server; the
		// empty asked list proves no request was sent.
		assertEquals("SD Card Not Available", ShadowToast.getTextOfLatestToast());
		assertTrue(server.asked.isEmpty());
	}

	@Test
	public void eachSetAsksForItsPaperAndScansTheSavedImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startServer();
		// asked accumulates over the whole test, so comparing it with the growing expected list
		// checks both order and exactly one request per press.
		List<String> expected = new ArrayList<String>();
		Set<String> scanned = new HashSet<String>();
		for (Object[] set : SETS) {
			pressQuestionBank(set[0]);
			expected.add((String) set[1]);
			// Waits until the scanner has saved more paths than seen so far, meaning this set's
			// scan arrived.
			waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() > scanned.size());
			assertEquals(expected, server.asked);
			// The difference from the paths seen earlier must be exactly this set's new file.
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
		// Kept from the last pass so the result can be delivered to that set afterwards.
		Activity activity = null;
		Intent mail = null;
		for (Object[] set : SETS) {
			activity = pressQuestionBank(set[0]);
			ShadowActivity shadow = shadowOf(activity);
			// A one-element array lets the lambda store the intent it takes off the queue, since
			// lambdas capture only effectively final locals.
			ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
			waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
			mail = started[0].intent;
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals("Math App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("image/jpeg", mail.getType());
			assertEquals(SCANNED, mail.getParcelableExtra(Intent.EXTRA_STREAM));
		}

		// Nothing may be deleted before the mail activity returns.
		assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());
		// Only the last set gets a result, so exactly one deletion of SCANNED is expected. The
		// loop polls up to 100 times at 100 ms without idling the looper.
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
		// No server is started in this test, so the set's request cannot connect.
		Activity activity = pressQuestionBank(PracticeSetRemainder.class);
		waitFor(() -> failureShown(PracticeSetRemainder.class));
		// A failed fetch must save nothing and start no mail activity.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void eachSetsButtonReturnsBeforeTheServerAnswers() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A raw socket bound to port 80 in place of the server lets the test decide when the reply
		// is sent. It is closed after all sets.
		try (ServerSocket held = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
			for (Object[] set : SETS) {
				AtomicBoolean returned = new AtomicBoolean();
				AtomicBoolean answeredAfterReturn = new AtomicBoolean();
				// holds the set's request unanswered until the click has returned, for at most 3 s
				Thread answer = new Thread(() -> {
					// Reads the request headers up to the blank line and leaves the body unread.
					try (Socket asked = held.accept(); OutputStream out = asked.getOutputStream()) {
						BufferedReader request = new BufferedReader(
								new InputStreamReader(asked.getInputStream(), StandardCharsets.US_ASCII));
						while (!request.readLine().isEmpty()) {
						}
						for (int tries = 0; !returned.get() && tries < 30; tries++) {
							Thread.sleep(100);
						}
						// True only if the click returned while the request was still held. A
						// click that blocks on the request keeps returned false until the 3 s wait
						// ends.
						answeredAfterReturn.set(returned.get());
						// A 404 with an empty body makes the set's fetch fail, so its failure
						// report can be awaited.
						out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
								.getBytes(StandardCharsets.US_ASCII));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				answer.start();
				// Clears earlier toasts and logs so failureShown sees only this set's failure.
				ShadowToast.reset();
				ShadowLog.clear();
				pressQuestionBank(set[0]);
				returned.set(true);
				// Joining makes sure the answer thread has set its flag before it is read.
				answer.join();
				assertTrue(set[0] + " blocked its UI thread on the request", answeredAfterReturn.get());
				waitFor(() -> failureShown(set[0]));
			}
		}
	}
}
