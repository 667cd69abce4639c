/*
 * Checks each practice set's scoring. grade finds the set's five answer fields, fills them, and
 * ticks four of the five row checkboxes. It then presses button1 twice and expects a score of 3
 * both times. collect walks the view tree depth first, so fields come out in layout order and are
 * matched to BOXES by that order.
 */
package galnetia.mathapp.PracticeSet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galnetia.mathapp.Activities.R;

@RunWith(RobolectricTestRunner.class)
public class GradingTest {

	/**
	 * BOXES[k] is row k's checkbox and pairs with fields.get(k).
	 */
	private static final int[] BOXES = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3,
			R.id.checkBox4, R.id.checkBox5 };

	/**
	 * Types each answer, spaced out, into the set's fields in screen order and ticks every row but
	 * one; the row {@code wrong} gets a wrong answer. Only the three other ticked rows count.
	 */
	private void grade(Class<? extends Activity> set, int scoreId, String[] answers, int wrong) {
		Activity activity = Robolectric.buildActivity(set).setup().get();
		List<EditText> fields = new ArrayList<EditText>();
		collect(activity.getWindow().getDecorView(), fields);
		assertEquals(5, fields.size());
		// unticked is never the wrong row. For example, wrong 4 gives unticked 0. Five rows, minus
		// the wrong row and the unticked row, leaves three right, ticked rows.
		int unticked = (wrong + 1) % 5;
		for (int k = 0; k < 5; k++) {
			// split("") yields single characters, so "x-1" becomes " x - 1 ". The set must ignore
			// spaces for this row to count.
			String spaced = " " + String.join(" ", answers[k].split("")) + " ";
			// The wrong row gets its answer with a trailing 0 and no spaces; for Remainder, with
			// wrong 4, "8" becomes "80".
			fields.get(k).setText(k == wrong ? answers[k] + "0" : spaced);
			((CheckBox) activity.findViewById(BOXES[k])).setChecked(k != unticked);
		}
		TextView score = (TextView) activity.findViewById(scoreId);
		activity.findViewById(R.id.button1).performClick();
		// The message is the set's simple name, so a failure names the set.
		assertEquals(set.getSimpleName(), "3", score.getText().toString());
		// A second press must still show 3, not 6, so the score has to be recomputed rather than
		// added to.
		activity.findViewById(R.id.button1).performClick();
		assertEquals(set.getSimpleName(), "3", score.getText().toString());
	}

	private static void collect(View view, List<EditText> fields) {
		if (view instanceof EditText) {
			fields.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), fields);
			}
		}
	}

	@Test
	public void eachSetCountsRightAnswersInTickedRowsOnly() {
		// The last argument moves the wrong row through 0 to 4 and back to 0, so each row position
		// is wrong in some set. All sets show their score in textView17 except AreaOfTriangle,
		// which uses textView1.
		grade(PracticeSetAlgebricDivision.class, R.id.textView17, new String[] { "x-1", "x-2+2/x-2",
				"3(x,2)-7x+5+-7x+10/(x,2)-1", "(x,4)+1/(x,4)-1", "2(x,2)+3x+4-3/x-3" }, 0);
		grade(PracticeSetAreaOfTriangle.class, R.id.textView1,
				new String[] { "24", "49.31", "82.64", "41.41", "183.11" }, 1);
		grade(PracticeSetGeometricProgression.class, R.id.textView17,
				new String[] { "1/1162261467", "7", "-12", "689", ".91" }, 2);
		grade(PracticeSetIndices.class, R.id.textView17,
				new String[] { "(2,5)", "-5", "1/9", "(3,5)", "1" }, 3);
		grade(PracticeSetRemainder.class, R.id.textView17,
				new String[] { "-1", "4", "0", "9", "8" }, 4);
		grade(PracticeSetSurd.class, R.id.textView17, new String[] { "4(2,1/2)", "(1410,1/2)/47",
				"2(35,1/2)", "2", "3(10,1/2)/4" }, 0);
	}
}
