/*
 * Shows two remainder question images, each with its answer image, by indexing parallel drawable
 * arrays, and has a button that opens the remainder practice set. The next and previous listeners
 * share the fields i and j, so each one sets the other's index as it moves.
 */
package galnetia.mathapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import galnetia.mathapp.PracticeSet.PracticeSetRemainder;

public class Remainder extends Activity{

	private Button practiceButton;
	private Button nButton;
	private Button pButton;
	private ImageView QuestionIv;
	private ImageView AnswerIv;
	private int[] QuestionID;
	private int[] AnswerID;
	/**
	 * Index of the pair the next button will show; after each move it is one past j.
	 */
	private int i=0;
	/**
	 * Index of the pair now on screen, which the previous button steps back from.
	 */
	private int j=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remainder);
		
		practiceButton=(Button) findViewById(R.id.button1);
		nButton=(Button) findViewById(R.id.button2);
		pButton=(Button) findViewById(R.id.button3);
		QuestionIv=(ImageView) findViewById(R.id.imageView1);
		AnswerIv=(ImageView) findViewById(R.id.imageView2);
		
		QuestionID=new int[]{R.drawable.remainderquestion1,R.drawable.remainderquestion2};
		AnswerID=new int[]{R.drawable.remainderanswer1,R.drawable.remainderanswer2};   
		
		
		
		final int qlen=QuestionID.length;
		
		System.out.println("Question Length=="+qlen);	
		nButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// With two pairs, the first click shows pair 0 and sets i to 1. The next click
				// shows pair 1, disables next and sets i to 2, after which this guard ignores
				// clicks.
				if(i<qlen)
				{ 
					if(i==0)
					{
						pButton.setEnabled(false);
					}
					else
					{
						pButton.setEnabled(true);
					}
					
					QuestionIv.setImageResource(QuestionID[i]);
					AnswerIv.setImageResource(AnswerID[i]);
					System.out.println("i=="+i);
					j=i;
					if(j==qlen-1)
					{
						nButton.setEnabled(false);
					}
					i=i+1;
				}
				
			}
		});
		
		pButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(j>0)
				{
					j=j-1;
					nButton.setEnabled(true);		
					QuestionIv.setImageResource(QuestionID[j]);
					AnswerIv.setImageResource(AnswerID[j]);
					System.out.println("j=="+j);
					if(j==0)
					{
					  pButton.setEnabled(false);
					}
				}
				i=j+1;
				
			}
		});

		practiceButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(new Intent().setClass(Remainder.this, PracticeSetRemainder.class));
			}
		});
		
		// Fires the next listener once, so pair 0 is on screen with previous disabled before any
		// tap.
		nButton.performClick();
	}

}
