/*
 * Shows algebraic division questions beside their answers as image pairs, stepped through with
 * next and previous buttons, and opens the matching practice set screen on request. The two click
 * handlers share the indices i and j, and each leaves i one past j when it returns. onCreate ends
 * by clicking next itself, so pair 0 is on screen with previous disabled before the user touches
 * anything.
 */
package galnetia.mathapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import galnetia.mathapp.PracticeSet.PracticeSetAlgebricDivision;

public class AlgebricDivision extends Activity {
	private Button practiceSetButton,nButton, pButton;
	/**
	 * j is the index of the pair on screen; i is the index the next button will show.
	 */
	private int i = 0, j = 0;
	private ImageView QuestionIv, AnswerIv;
	private int QuestionID[];
	private int AnswerID[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.algebricdivision);

		practiceSetButton = (Button) findViewById(R.id.button1);
		nButton = (Button) findViewById(R.id.button2);
		pButton = (Button) findViewById(R.id.button3);
		AnswerIv = (ImageView) findViewById(R.id.imageView2);
		QuestionIv = (ImageView) findViewById(R.id.imageView1);

		QuestionID = new int[] { R.drawable.algebricquestion1,
				R.drawable.algebricquestion2  };
		AnswerID = new int[] { R.drawable.algebricanswer1,
				R.drawable.algebricanswer2};
		final int qlen = QuestionID.length;
		System.out.println("Question Length==" + qlen);
		nButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Once i reaches qlen the press does nothing, which keeps the array reads in
				// range.
				if (i < qlen) {

					if (i == 0) {
						pButton.setEnabled(false);
					} else {
						pButton.setEnabled(true);
					}
					QuestionIv.setImageResource(QuestionID[i]);
					AnswerIv.setImageResource(AnswerID[i]);
					j = i;

					// With these two pairs, the second press shows index 1, equal to qlen - 1, so
					// next is switched off.
					if (j == qlen - 1) {
						nButton.setEnabled(false);
					}
					i = i + 1;

				}
			}
		});

		pButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// When index 0 is on screen, the press changes nothing.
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
				startActivity(new Intent().setClass(AlgebricDivision.this,
						PracticeSetAlgebricDivision.class));

			}

		});

		// show the first question
		nButton.performClick();

	}
}
