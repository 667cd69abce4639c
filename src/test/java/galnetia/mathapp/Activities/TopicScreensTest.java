/*
 * Drives each of six topic screens forward through its question and answer image pairs to the last
 * pair, then back to the first. It checks that the next and previous buttons are enabled or
 * disabled at each end, and that the practice button starts the matching practice set. stepThrough
 * does this for one screen on a freshly built activity, so no state carries over between screens.
 * assertShows checks both images against the expected resource ids at one index.
 */
package galnetia.mathapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galnetia.mathapp.PracticeSet.PracticeSetAlgebricDivision;
import galnetia.mathapp.PracticeSet.PracticeSetAreaOfTriangle;
import galnetia.mathapp.PracticeSet.PracticeSetGeometricProgression;
import galnetia.mathapp.PracticeSet.PracticeSetIndices;
import galnetia.mathapp.PracticeSet.PracticeSetRemainder;
import galnetia.mathapp.PracticeSet.PracticeSetSurd;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

	/** Steps one screen through its pairs both ways, then opens its practice set. */
	private void stepThrough(Class<? extends Activity> screen, int nextId, int practiceId,
			int[] questions, int[] answers, Class<?> practiceSet) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		Button next = (Button) activity.findViewById(nextId);
		// previous is button3 on every screen, while the next and practice ids differ between
		// screens and are passed in.
		Button previous = (Button) activity.findViewById(R.id.button3);
		ImageView question = (ImageView) activity.findViewById(R.id.imageView1);
		ImageView answer = (ImageView) activity.findViewById(R.id.imageView2);

		// A newly set-up screen must show pair 0 with previous disabled.
		assertShows(0, question, answer, questions, answers);
		assertFalse(previous.isEnabled());
		// One click per step: two pairs take one click, and AreaOfTriangle's four pairs take three
		// clicks, ending at index 3.
		for (int k = 1; k < questions.length; k++) {
			assertTrue(next.isEnabled());
			next.performClick();
			assertShows(k, question, answer, questions, answers);
			assertTrue(previous.isEnabled());
		}
		// At the last pair next is disabled, so no further click can move past the end of the
		// arrays.
		assertFalse(next.isEnabled());
		// Walks back from the second-to-last index: with four pairs it visits 2, 1, 0. Each step
		// must re-enable next.
		for (int k = questions.length - 2; k >= 0; k--) {
			previous.performClick();
			assertShows(k, question, answer, questions, answers);
			assertTrue(next.isEnabled());
		}
		assertFalse(previous.isEnabled());

		// The practice control is clicked as a plain View, so only its id needs to match.
		activity.findViewById(practiceId).performClick();
		assertEquals(practiceSet.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Both images must match index k together, so a screen that moves only one of them fails here.
	 */
	private static void assertShows(int k, ImageView question, ImageView answer, int[] questions,
			int[] answers) {
		assertEquals(questions[k], shadowOf(question.getDrawable()).getCreatedFromResId());
		assertEquals(answers[k], shadowOf(answer.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachScreenStepsThroughItsPairsAndOpensItsPracticeSet() {
		stepThrough(AlgebricDivision.class, R.id.button2, R.id.button1,
				new int[] { R.drawable.algebricquestion1, R.drawable.algebricquestion2 },
				new int[] { R.drawable.algebricanswer1, R.drawable.algebricanswer2 },
				PracticeSetAlgebricDivision.class);
		// AreaOfTriangle uses button1 for next and button2 for practice, the reverse of the other
		// screens, and has four pairs instead of two.
		stepThrough(AreaOfTriangle.class, R.id.button1, R.id.button2,
				new int[] { R.drawable.question1, R.drawable.question2, R.drawable.question3,
						R.drawable.question4 },
				new int[] { R.drawable.answer1, R.drawable.answer2, R.drawable.answer3,
						R.drawable.answer4 },
				PracticeSetAreaOfTriangle.class);
		stepThrough(GeometricProgression.class, R.id.button2, R.id.button1,
				new int[] { R.drawable.gpquestion1, R.drawable.gpquestion2 },
				new int[] { R.drawable.gpanswer1, R.drawable.gpanswer2 },
				PracticeSetGeometricProgression.class);
		stepThrough(Indices.class, R.id.button2, R.id.button1,
				new int[] { R.drawable.indicquestion1, R.drawable.indicquestion2 },
				new int[] { R.drawable.indicanswer1, R.drawable.indiceanswer2 },
				PracticeSetIndices.class);
		stepThrough(Remainder.class, R.id.button2, R.id.button1,
				new int[] { R.drawable.remainderquestion1, R.drawable.remainderquestion2 },
				new int[] { R.drawable.remainderanswer1, R.drawable.remainderanswer2 },
				PracticeSetRemainder.class);
		stepThrough(Surd.class, R.id.button2, R.id.button1,
				new int[] { R.drawable.surdquestion1, R.drawable.surdquestion2 },
				new int[] { R.drawable.surdanswer1, R.drawable.surdanswer2 },
				PracticeSetSurd.class);
	}
}
