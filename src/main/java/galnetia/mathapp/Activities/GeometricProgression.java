/*
 * Lets the user page through geometric progression problems and their solutions, shown as a
 * question image and an answer image, and launch the practice set activity. Next advances from i
 * and previous steps j back, both working on the same two fields, and onCreate clicks next once so
 * the first problem is showing at start.
 */
package galnetia.mathapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import galnetia.mathapp.PracticeSet.PracticeSetGeometricProgression;

public class GeometricProgression extends Activity {
	private ImageView QuestionIv, AnswerIv;
	/**
	 * j is the pair on screen and i the pair next loads; after any handler returns, i is j + 1.
	 */
	private int i = 0, j = 0;
	private int[] QuestionID, AnswerID;
	private Button pButton, nButton, practiceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geometricprogression);

		practiceButton = (Button) findViewById(R.id.button1);
		nButton = (Button) findViewById(R.id.button2);
		pButton = (Button) findViewById(R.id.button3);
		QuestionIv = (ImageView) findViewById(R.id.imageView1);
		AnswerIv = (ImageView) findViewById(R.id.imageView2);

		QuestionID = new int[] { R.drawable.gpquestion1, R.drawable.gpquestion2 };
		// AnswerID[k] is the answer to QuestionID[k]. It must hold at least qlen entries, because
		// only QuestionID sets qlen.
		AnswerID = new int[] { R.drawable.gpanswer1, R.drawable.gpanswer2 };

		final int qlen = QuestionID.length;
		System.out.println("Question Length==" + qlen);

		nButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// When i equals qlen every pair has been shown, so the press is ignored.
				if (i < qlen) {
					if (i == 0)
						pButton.setEnabled(false);
					else
						pButton.setEnabled(true);
					QuestionIv.setImageResource(QuestionID[i]);
					AnswerIv.setImageResource(AnswerID[i]);
					System.out.println("i==" + i);
					j = i;
					// For qlen 2, showing index 1 disables next so the last pair cannot be passed.
					if (j == qlen - 1)
						nButton.setEnabled(false);
					i++;
				}
			}
		});

		pButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Steps back only when an earlier pair exists; from index 1 it shows 0 and
				// disables previous.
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

		practiceButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent().setClass(GeometricProgression.this,
						PracticeSetGeometricProgression.class));
			}

		});

		// show the first question
		nButton.performClick();

	}
}
