/*
 * Shows six topic images in a grid and, on a tap, opens the topic screen whose case matches the
 * tapped position.
 */
package galnetia.mathapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import galnetia.mathapp.Adaptor.GridAdaptor;

public class TopicSelection extends Activity {
	
	private GridView gridView;
	private int imageId[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicselection);
		
		gridView=(GridView) findViewById(R.id.gridView1);
		// This order must match the switch cases below, because the grid position indexes both;
		// moving an image without moving its case opens the wrong topic.
		imageId=new int[]{R.drawable.algebricdivision_img,R.drawable.areaoftriangle_img,R.drawable.geometricprogression_img
				,R.drawable.indices_img,R.drawable.remaindertheorem_img,R.drawable.surds_img};
		
		
		
		// The adapter gets this activity to inflate cells and the drawable ids to show, one cell
		// per id.
		gridView.setAdapter(new GridAdaptor(TopicSelection.this,imageId));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
		
			
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// grid position selects the topic screen
				switch (arg2) {
				case 0:
					startActivity(new Intent().setClass(TopicSelection.this, AlgebricDivision.class));
					break;
				case 1:
					startActivity(new Intent().setClass(TopicSelection.this, AreaOfTriangle.class));
					break;
				case 2:
					
					startActivity(new Intent().setClass(TopicSelection.this, GeometricProgression.class));	
				
					break;
				case 3:
					
					startActivity(new Intent().setClass(TopicSelection.this, Indices.class));
					break;
					
				case 4:
					
					startActivity(new Intent().setClass(TopicSelection.this, Remainder.class));
					break;
					
				case 5:
					
					startActivity(new Intent().setClass(TopicSelection.this, Surd.class));
					break;
					
				}
				
				
				
			}
		});
		
		
	}
}
