/*
 * A five-question practice screen that scores the answers the user has ticked and fetches a
 * question-bank image to share. The check button walks the five checkboxes in list order and reads
 * the answer text beside each checked box. CheckAnswer compares that text with the fixed answer at
 * the same index. The second button works on a worker thread: it posts a form, treats the reply as
 * an image URL, saves the image as a JPEG on external storage, has the media scanner index it, and
 * opens a send intent with the resulting content Uri. When that intent returns, onActivityResult
 * deletes the same Uri through global_uri.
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
import java.net.MalformedURLException;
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

public class PracticeSetSurd extends Activity {

	private Button	checkButton;
	private Button  	questionBankButton;

	/**
	 * Indexed in the same order as CheckList, because the check handler passes each box's list
	 * position as the index, so both must keep five entries in matching order.
	 */
	private String  []CorrectAnswer;
	private List<CheckBox> CheckList;

	private int score;
	private TextView ScoreBoard;
	
	private File f;
	/**
	 * Set in the scan callback and read by onActivityResult, which deletes the shared image
	 * through it.
	 */
	private Uri global_uri;
	
	private CheckBox ch1;
	private CheckBox ch2;
	private CheckBox ch3;
	private CheckBox ch4;
	private CheckBox ch5;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicesetsurd);
		
		//get Buttons
		checkButton    = (Button) findViewById(R.id.button1);
		questionBankButton = (Button)findViewById(R.id.button2);
		
		//Set The correct Answer
		CorrectAnswer = new String  [5];
		CorrectAnswer[0] = "4(2,1/2)" ;
		CorrectAnswer[1] = "(1410,1/2)/47";
		CorrectAnswer[2] = "2(35,1/2)";
		CorrectAnswer[3] = "2";
		CorrectAnswer[4] = "3(10,1/2)/4";
		
		
		CheckList = new ArrayList <CheckBox> ();
		
		ScoreBoard = (TextView) findViewById(R.id.textView17);
		
		//Get the checkboxes
		ch1 = ( CheckBox ) findViewById( R.id.checkBox1);
		ch2 = ( CheckBox ) findViewById( R.id.checkBox2);
		ch3 = ( CheckBox ) findViewById( R.id.checkBox3);
		ch4 = ( CheckBox ) findViewById( R.id.checkBox4);
		ch5 = ( CheckBox ) findViewById( R.id.checkBox5);
		
		
		CheckList.add ( ch1 ) ;
		CheckList.add ( ch2 ) ;
		CheckList.add ( ch3 ) ;
		CheckList.add ( ch4 ) ;
		CheckList.add ( ch5 ) ;
		
		
		
		//Set the onclick event listener on check
		checkButton.setOnClickListener(new View.OnClickListener() {
			 // Position of the current box among all five boxes, which is also the index into
			 // CorrectAnswer.
			 int i;
			    public void onClick(final View v) {
			    	// Both counters are reset on every press, so pressing the button again
			    	// recomputes the score instead of adding to it.
			    	score = 0;
			    	i =0;

			    	for ( CheckBox tCheck : CheckList ){
			    		if ( tCheck.isChecked() == true ){
			    			// Depends on the layout nesting: the box's grandparent is a
			    			// LinearLayout, and the TextView holding the answer is the first child
			    			// of that layout's first child's second child. Changing the XML
			    			// nesting makes these casts fail.
			    			LinearLayout temp = (LinearLayout) tCheck.getParent().getParent();
			    			
			    			ViewGroup t = (ViewGroup) temp.getChildAt(0);
			    			t = (ViewGroup) t.getChildAt(1);
			    			TextView tv = (TextView) t.getChildAt(0);
			    			String answer = "" +tv.getText();
			    			if( CheckAnswer( i , answer) ){
				    			score ++ ;
			    			}
			    			
			    		}
			    		// Advanced for unchecked boxes too, so the index stays tied to position;
			    		// with boxes 1 and 3 checked, the answers are compared with
			    		// CorrectAnswer[0] and CorrectAnswer[2].
			    		i++;
			    	}

			    	System.out.println("SCore is  " + score);
			    	ScoreBoard.setText( "" + score  );
			    }
			});
		
		
		questionBankButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
		    	
				// The image is written to external storage, so the download starts only when that
				// storage is mounted.
				final Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				if ( isSDPresent ){
					// the request and the download run off the UI thread
					new Thread( new Runnable() {
						public void run() {
					String url = "";
					HttpClient httpclient;

			    	try{
			    		httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("http://www.quizserver.example/clients/MathApp/index.php");

						//Post Data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("papername", "4" ));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						
						//Execute HTTP Post Request
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						// BasicResponseHandler returns the response body as a string and throws on
						// a status of 300 or above, which lands in the catch below.
						url = httpclient.execute(httppost, responseHandler);
					    
				    	System.out.println( url );
				    	
				    	URL imageUrl = new URL ( url );
				    	String protocol = imageUrl.getProtocol();
				    	// Only http and https replies are opened; any other scheme raises
				    	// MalformedURLException and ends in the error toast.
				    	if ( !"http".equalsIgnoreCase( protocol ) && !"https".equalsIgnoreCase( protocol ) ){
				    		throw new MalformedURLException( "Unsupported protocol: " + protocol );
				    	}
				    	InputStream is = imageUrl.openStream();
				    	
				    	Bitmap bmp = BitmapFactory.decodeStream(is);
				    	is.close();
				    	 			
						
						// The current time in milliseconds gives each download its own file name
						// in the storage root.
						String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() +".jpg";
						f = new File(filename);
						f.createNewFile();
						
						FileOutputStream fp = new FileOutputStream(f);
						// If decodeStream could not decode the data, bmp is null and this call
						// throws, which also ends in the error toast.
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fp);
						fp.close();
					

						// Scanning turns the file path into a content Uri, which the callback
						// passes on as the mail attachment.
						MediaScannerConnection.scanFile(PracticeSetSurd.this, new String[] {f.toString()}, null, 
										new MediaScannerConnection.OnScanCompletedListener() {
							
							public void onScanCompleted(String path, final Uri uri) {
								new Thread( new Runnable() {
									
									public void run() {
										final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND);
										
										emailIntent.putExtra( Intent.EXTRA_EMAIL,"");
										emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
										emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Math App");
										emailIntent.setType("image/jpeg");
										
										emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
										startActivityForResult( emailIntent , 0 );
										global_uri = uri;
									}
								}  ).start();
							}
						});
				    	
				    
			        
			    	}
					catch( Exception e){
						// The failure happens on the worker thread, so the toast is posted back to
						// the UI thread.
						runOnUiThread( new Runnable() {
							public void run() {
						Toast.makeText(getBaseContext(),
				                "EXception in sending mail" + e.toString(), 
				                50).show();
							}
						} );
					}
						}
					} ).start();
				}
				else{
					Toast.makeText(getBaseContext(),
			                "SD Card Not Available", 
			                50).show();
				}
			}
		}  );
	}

	private boolean CheckAnswer( int which , String answer ) {
		boolean s = false;
		
		// Only spaces are removed before an exact, case-sensitive match; "2 (35,1/2)" becomes
		// "2(35,1/2)" and matches index 2.
		if ( answer.replaceAll(" ", "").equals( CorrectAnswer[which] ) ){
			Log.d( "Math" , "Answer is " + answer + "Question no is " +which );
			s = true;
		}
		else{
			Log.d( "Math" , "Answer is " + answer + "Question no is " +which  +  " Wrong Correct is" + CorrectAnswer[which] );
		}
		
		return s;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Remove the shared image a few seconds after the mail app returns
		new Thread( new Runnable() {
			
			public void run() {
				try{
					// Waits five seconds on a background thread before deleting the shared image;
					// any failure, including a global_uri that was never set, is ignored.
					Thread.sleep(5000);
				getContentResolver().delete( global_uri , null , null );
				}catch( Exception e ){}
			}
		} ).start();
		// Runs at once, without waiting for the delayed delete.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
