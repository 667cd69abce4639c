/*
 * Drives a five-question remainder practice sheet with scoring and sharing of a question-bank
 * image. The check button goes through the checkboxes in question order. For each checked one it
 * reads the answer text at a fixed layout position and counts matches found by CheckAnswer against
 * the stored answers. The question-bank button starts a worker thread that posts paper name "5",
 * downloads the image at the returned URL, and saves it to external storage as a JPEG. The thread
 * then has the media scanner index the file and sends it by intent. When the mail activity
 * returns, onActivityResult removes the entry held in global_uri.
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

public class PracticeSetRemainder extends Activity{
	private Button checkButton,questionBankButton;
	/**
	 * Question order is list order, so each box's position is its index into CorrectAnswer.
	 */
	private List<CheckBox> CheckList;
	private int score;
	private TextView ScoreBoard;
	private CheckBox ch1,ch2,ch3,ch4,ch5;
	private String[] CorrectAnswer;
	private File f;
	/**
	 * Written by the share thread from the scanner's content Uri and read by the delayed delete in
	 * onActivityResult.
	 */
	private Uri global_uri;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practicesetremainder);
		checkButton	    =(Button)findViewById(R.id.button1);
		questionBankButton=(Button)findViewById(R.id.button2);
		// Each entry must equal the typed answer exactly after spaces are removed, so " 9 " for
		// the fourth question scores.
		CorrectAnswer=new String[]{"-1","4","0","9","8"};
		//In this first entry is of 1st question,so on...
		CheckList=new ArrayList<CheckBox>();
		ScoreBoard=(TextView)findViewById(R.id.textView17);
		
		ch1=(CheckBox)findViewById(R.id.checkBox1);
		ch2=(CheckBox)findViewById(R.id.checkBox2);
		ch3=(CheckBox)findViewById(R.id.checkBox3);
		ch4=(CheckBox)findViewById(R.id.checkBox4);
		ch5=(CheckBox)findViewById(R.id.checkBox5);
		CheckList.add(ch1);CheckList.add(ch2);CheckList.add(ch3);
		CheckList.add(ch4);CheckList.add(ch5);
		checkButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinearLayout temp;
				// i moves on for every box so it stays aligned with CorrectAnswer; e.g. checking
				// only boxes 2 and 5 with matching text gives score 2.
				int i=0;
				score=0;
				for(CheckBox tCheck: CheckList)
				{
					if(tCheck.isChecked())
					{
						// The answer TextView sits at a fixed spot: the checkbox's grandparent,
						// child 0, then child 1, then child 0; the casts depend on that layout
						// nesting.
						temp=(LinearLayout)tCheck.getParent().getParent();
						String answer= ""+((TextView)((ViewGroup)(((ViewGroup)temp.getChildAt(0)).getChildAt(1))).getChildAt(0)).getText();
						if(CheckAnswer(i,answer) )
							score++;
					}
					i++;
				}
				System.out.println("SCore is  "+score);
				ScoreBoard.setText(""+score);
			}
		});
		questionBankButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// Proceeds only when external storage reports MEDIA_MOUNTED, since the JPEG is
				// written there; otherwise a toast is shown.
				Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				if(isSDPresent)
				{
					// the request and the download run off the UI thread
					new Thread(new Runnable() {
						public void run() {
					try{
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("http://www.questionbank.example/clients/MathApp/index.php");
						List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
						// The reply body is taken as the image URL below, so the server must
						// return only a URL.
						nameValuePairs.add(new BasicNameValuePair("papername","5"));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						String response = httpclient.execute(httppost, responseHandler);
						System.out.println(response);
						//sending mail to the client
						URL imageUrl = new URL(response);
						String protocol = imageUrl.getProtocol();
						// Schemes other than http and https are rejected with an exception that
						// the catch reports.
						if(!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
							throw new MalformedURLException("Unsupported image URL: "+response);
						InputStream is = imageUrl.openStream();
						// decodeStream gives null for non-image data, so compress would throw and
						// the catch reports it.
						Bitmap bmp = BitmapFactory.decodeStream(is);
						is.close();
						// The time in milliseconds gives each saved image a new name at the
						// storage root.
						String path =  Environment.getExternalStorageDirectory().getAbsolutePath() 
						+ File.separator + System.currentTimeMillis() + ".jpg";
						f = new File(path);
						f.createNewFile();
						FileOutputStream fp = new FileOutputStream(f);
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fp);
						fp.close();
						// Once scanned, the file has a content Uri, which becomes the mail
						// attachment and the entry deleted later.
						MediaScannerConnection.scanFile(PracticeSetRemainder.this,new String[] { f.toString() }, null, 
								new MediaScannerConnection.OnScanCompletedListener() {
									public void onScanCompleted(String path, final Uri uri) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												Intent email = new Intent(Intent.ACTION_SEND);
												/* Fill it with Data */
												email.putExtra(android.content.Intent.EXTRA_EMAIL, "");
												email.putExtra(android.content.Intent.EXTRA_TEXT, "");
												email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Math App");
												email.setType("image/jpeg");
												email.putExtra(android.content.Intent.EXTRA_STREAM,uri );
												// Request code 0 brings control back through
												// onActivityResult when the mail activity ends.
												startActivityForResult(email,0);
												global_uri= uri;
											}
										}).start();
									}
						});
					}
					catch(Exception e){
						// Toasts cannot be shown from this worker thread directly, so the message
						// is posted to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
						Toast.makeText(getBaseContext(),"EXception in sending mail"+e.toString(),50).show();
							}
						});
					} 
						}
					}).start();
				}
				else{Toast.makeText(getBaseContext(), "SD Card Not Available",50).show();}
			}
		});

	}
	//For the questions which are of objective type single or multiple in this only one correct
	//answer is possible.
	private boolean CheckAnswer(int which,String answer)
	{
		boolean s = false ;
		// Spaces are the only characters removed before the exact, case-sensitive comparison; "-
		// 1" becomes "-1" and matches question index 0. which must be 0 to 4.
		if( answer.replaceAll(" ", "").equals(CorrectAnswer[which]))
		{	Log.d("Math","Answer is " + answer + "Question no is "+which ); 
		s=true;
		}
		else
			Log.d("Math","Answer is " + answer + "Question no is "+which+" Wrong Correct is"+CorrectAnswer[which] ); 
		return s;	
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// after the mail activity returns, delete the shared image a little later
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					// The delete runs after 5000 ms on its own thread and swallows any exception,
					// including an unset Uri; super is called at once.
					Thread.sleep(5000);
					getContentResolver().delete(global_uri, null, null);}
				catch(Exception e){}
			}}).start();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
