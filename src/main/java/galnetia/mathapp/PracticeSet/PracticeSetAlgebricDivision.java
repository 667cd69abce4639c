/*
 * Scores a five-question practice sheet and fetches a question-bank image to share. The check
 * button compares the row text of each ticked box with a fixed answer list. The other button works
 * on a background thread: it posts a paper name, reads the reply as an image address and saves the
 * download as a JPEG on external storage. It has the media scanner index the file and offers it
 * through a send intent. When that screen returns, onActivityResult deletes the indexed entry.
 */
package galnetia.mathapp.PracticeSet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import galnetia.mathapp.Activities.R;

public class PracticeSetAlgebricDivision extends Activity {

	private Button checkButton;
	private Button getQuestionBank;
	private File f;
	/**
	 * Media-store URI of the scanned image; the share step sets it and onActivityResult deletes
	 * it.
	 */
	private Uri global_uri;
	/**
	 * Entry k is the expected answer for the k-th box added to CheckList, so the order in which
	 * boxes are added must follow this array.
	 */
	private String[] CorrectAnswer;
	private List<CheckBox> CheckList;
	private TextView ScoreBoard;
	private int score;
	private CheckBox ch1;
	private CheckBox ch2;
	private CheckBox ch3;
	private CheckBox ch4;
	private CheckBox ch5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicesetalgebricdivision);
		checkButton=(Button) findViewById(R.id.button1);
		getQuestionBank=(Button) findViewById(R.id.button2);
		
		CorrectAnswer=new String[]{"x-1","x-2+2/x-2","3(x,2)-7x+5+-7x+10/(x,2)-1","(x,4)+1/(x,4)-1","2(x,2)+3x+4-3/x-3"};
		CheckList=new ArrayList<CheckBox>();
		ScoreBoard=(TextView) findViewById(R.id.textView17);
		
		ch1 = (CheckBox) findViewById(R.id.checkBox1);
		ch2 = (CheckBox) findViewById(R.id.checkBox2);
		ch3 = (CheckBox) findViewById(R.id.checkBox3);
		ch4 = (CheckBox) findViewById(R.id.checkBox4);
		ch5 = (CheckBox) findViewById(R.id.checkBox5);
		
		CheckList.add(ch1);
		CheckList.add(ch2);
		CheckList.add(ch3);
		CheckList.add(ch4);
		CheckList.add(ch5);
		
		checkButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// i counts every box, ticked or not, so it stays equal to the box's position and
				// to its answer index.
				int i=0;
				// Reset on each press; ticking boxes 1 and 3 when only row 3 matches shows 1.
				score=0;
				for(CheckBox tCheck:CheckList)
				{
					
						if(tCheck.isChecked())
						{
							// the answer text sits in the same row as the checked box
							LinearLayout temp=(LinearLayout)tCheck.getParent().getParent();
							// These casts depend on the layout: the box's grandparent, its first
							// child, that child's second child, then its first child as the text
							// view. A different nesting breaks a cast.
							ViewGroup ll=(ViewGroup)temp.getChildAt(0);
							ViewGroup llTemp=(ViewGroup) ll.getChildAt(1);
							TextView tv=(TextView) llTemp.getChildAt(0);
							String answer=""+tv.getText();
							if(CheckAnswer(i, answer))
							{
								score++;
							}
							
						}
						i++;
				}
				ScoreBoard.setText(""+score);
			}
		});
		
		getQuestionBank.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The download is tried only when external storage is mounted, because the image
				// is written there.
				Boolean isSDPresent=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if(isSDPresent)
				{
					Toast.makeText(getBaseContext(), "SD Card is Available", 50).show();
					// the request and the download run off the UI thread
					new Thread(new Runnable() {
						public void run() {
					try
					{
							HttpClient httpclient=new DefaultHttpClient();
							HttpPost httppost=new HttpPost("http://www.mathapp-server.example/clients/MathApp/index.php");
							List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("papername","6"));
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

							ResponseHandler<String> responseHandler=new BasicResponseHandler();
							// The reply body is used as the address of the image to download.
							String response=httpclient.execute(httppost, responseHandler);
							System.out.println(response);
							InputStream is=new URL(response).openStream();
							Bitmap bmp=BitmapFactory.decodeStream(is);
							is.close();
							// The current time in milliseconds names the file, so each download
							// gets its own file in the storage root.
							String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
							
							
							 f=new File(path);
							f.createNewFile();
							FileOutputStream fp=new FileOutputStream(f);
							bmp.compress(Bitmap.CompressFormat.JPEG, 100, fp);
							fp.close();

							// Scanning gives the file a content URI, which the send intent
							// attaches; the callback fires after indexing ends.
							MediaScannerConnection.scanFile(PracticeSetAlgebricDivision.this,
									new String[]{f.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
										public void onScanCompleted(String path, final Uri uri) {
											new Thread(new Runnable() {
												public void run() {
													Intent email = new Intent(android.content.Intent.ACTION_SEND);  
											       email.putExtra(android.content.Intent.EXTRA_EMAIL, "");
											       email.putExtra(android.content.Intent.EXTRA_TEXT, "");  
											       email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Math App");
											       email.setType("image/jpeg");
											       email.putExtra(android.content.Intent.EXTRA_STREAM, uri);
											       // Request code 0 routes the return from the send
											       // screen to onActivityResult, which removes the
											       // entry.
											       startActivityForResult(email,0);
											       global_uri=uri;
												}
											}).start();
											
										}
									});
							
							
						}
				
					catch(Exception e)
					{
						// A failure in the request, download or write is only logged under the tag
						// Math; no message is shown.
						Log.d("Math",e.toString());
					}
						}
					}).start();
					
				}
				else
				{
					Toast.makeText(getBaseContext(), "SD Card Not Available", 50).show();
				}
			
				
			}
		});
		
	}
	private boolean CheckAnswer(int which,String answer) {
			
			boolean s=false;
			// Spaces are removed before an exact, case-sensitive match; for index 0, "x - 1"
			// becomes "x-1" and counts, while "X-1" does not.
			if(answer.replaceAll(" ","").equals(CorrectAnswer[which]))
			{
				Log.d("Math", "Answer is "+answer+ "Question no is "+which);
				s=true;
			}
			else
			{
				Log.d("Math", "Answer is "+answer+ "Question no is "+which+ " Wrong Correct is"+CorrectAnswer[which]);
			}
			
			return s;
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// remove the shared image from the media store after a short delay
		new Thread(new Runnable() {
			
			public void run() {
				try
				{
					// The delete runs on its own thread five seconds after the return, and any
					// exception it throws is swallowed.
					Thread.sleep(5000);
					getContentResolver().delete(global_uri, null, null);
				}
				catch(Exception e)
				{
					
				}
			}
		}).start();
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
