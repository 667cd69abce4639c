/*
 * Displays indices questions with their answers as image pairs, one pair per step, moved forward
 * and back by next and previous buttons, and starts the indices practice set on request. The
 * handlers share i and j, and onCreate triggers next once so pair 0 appears with previous
 * disabled.
 */
package galnetia.mathapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import galnetia.mathapp.PracticeSet.PracticeSetIndices;

public class Indices extends Activity {
	private ImageView QuestionIv, AnswerIv;
	/**
	 * j marks the pair being shown; i marks the one the next button will load, kept at j + 1.
	 */
	private int i = 0, j = 0;
	private int QuestionID[];
	private int AnswerID[];
	private Button nButton, pButton, practiceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indices);

		practiceButton = (Button) findViewById(R.id.button1);
		nButton = (Button) findViewById(R.id.button2);
		pButton = (Button) findViewById(R.id.button3);
		QuestionIv = (ImageView) findViewById(R.id.imageView1);
		AnswerIv = (ImageView) findViewById(R.id.imageView2);

		QuestionID = new int[] { R.drawable.indicquestion1,
				R.drawable.indicquestion2 };
		AnswerID = new int[] { R.drawable.indicanswer1,
				R.drawable.indiceanswer2 };

		// Only QuestionID sets the length, so AnswerID must hold at least this many entries.
		final int qlen = QuestionID.length;

		System.out.println("Question Length==" + qlen);

		nButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// The first, automatic press arrives with i at 0, which also disables previous.
				if (i < qlen) {

					if (i == 0) {
						pButton.setEnabled(false);
					} else
						pButton.setEnabled(true);
					QuestionIv.setImageResource(QuestionID[i]);
					AnswerIv.setImageResource(AnswerID[i]);
					System.out.println("i==" + i);

					j = i;
					// With two pairs, index 1 is qlen - 1, so next turns off there and i becomes
					// 2.
					if (j == qlen - 1) {
						nButton.setEnabled(false);

					}

					i++;
				}
			}
		});

		pButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// From index 1 a press shows pair 0, re-enables next and disables previous; at
				// index 0 it does nothing.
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
				startActivity(new Intent().setClass(Indices.this,
						PracticeSetIndices.class));

			}

		});

		// show the first question
		nButton.performClick();

	}
}
