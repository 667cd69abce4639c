/*
 * Backs a grid with one image cell per drawable id in the given array, so the cell count is the
 * array length.
 */
package galnetia.mathapp.Adaptor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import galnetia.mathapp.Activities.R;

public class GridAdaptor extends BaseAdapter{

	private Activity ctx;
	private int[] imageId;
	
	public GridAdaptor(Activity act,int imageId[])
	{
		this.ctx=act;
		this.imageId=imageId;
	}
	public int getCount() {
		return imageId.length;
	}

	public Object getItem(int arg0) {
		return imageId[arg0];
	}

	public long getItemId(int arg0) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; convertView is not reused.
		View gdv=ctx.getLayoutInflater().inflate(R.layout.gridlayout,null);
		ImageView iv=(ImageView) gdv.findViewById(R.id.imageView1);
		iv.setImageResource(imageId[position]);
		
		return gdv;
	}

}
