/*
 * Pages through four area-of-triangle examples, each a question image with its answer image, using
 * next and previous buttons, plus a button that opens the practice set activity. Both click
 * handlers read and write two shared indices, and a simulated next press at the end of onCreate
 * loads the first example.
 */
package galnetia.mathapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import galnetia.mathapp.PracticeSet.PracticeSetAreaOfTriangle;

public class AreaOfTriangle extends Activity {
	private ImageView QuestionIv, AnswerIv;
	/**
	 * i is the position next will load and j the position on screen; each handler leaves i equal
	 * to j + 1.
	 */
	private int i = 0, j = 0;
	private int QuestionID[];
	private int AnswerID[];
	private Button pButton, nButton, practiceSetButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areaoftriangle);

		nButton = (Button) findViewById(R.id.button1);
		pButton = (Button) findViewById(R.id.button3);
		practiceSetButton = (Button) findViewById(R.id.button2);

		QuestionIv = (ImageView) findViewById(R.id.imageView1);
		AnswerIv = (ImageView) findViewById(R.id.imageView2);

		QuestionID = new int[] { R.drawable.question1, R.drawable.question2,
				R.drawable.question3, R.drawable.question4 };
		// AnswerID[k] answers QuestionID[k], and AnswerID needs at least qlen entries.
		AnswerID = new int[] { R.drawable.answer1, R.drawable.answer2,
				R.drawable.answer3, R.drawable.answer4 };

		final int qlen = QuestionID.length;
		System.out.println("Question Length==" + qlen);

		nButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				if (i < qlen) {

					if (i == 0) {
						pButton.setEnabled(false);
					} else {
						pButton.setEnabled(true);
					}
					QuestionIv.setImageResource(QuestionID[i]);
					AnswerIv.setImageResource(AnswerID[i]);
					j = i;

					// Starting at index 0, three presses show 1, 2 and 3; at 3 next is disabled
					// and i becomes 4.
					if (j == qlen - 1) {
						nButton.setEnabled(false);
					}

					i = i + 1;

				}
			}
		});

		pButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// From index 3, a press shows 2 and re-enables next, then i is set to 3 so next
				// shows 3 again.
				if (j > 0) {
					j--;
					nButton.setEnabled(true);
					QuestionIv.setImageResource(QuestionID[j]);
					AnswerIv.setImageResource(AnswerID[j]);
					System.out.println("j==" + j);
					if (j == 0) {
						pButton.setEnabled(false);
					}
				}
				// the next press of "next" shows the question after the current one
				i = j + 1;
			}
		});

		practiceSetButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent().setClass(AreaOfTriangle.this,
						PracticeSetAreaOfTriangle.class));
			}
		});
		// show the first question
		nButton.performClick();

	}

}
