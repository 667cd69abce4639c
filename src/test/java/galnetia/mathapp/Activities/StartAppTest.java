/*
 * Launches whichever activity the package manager reports as the app's entry point and checks that
 * it is TopicSelection. It then checks that its grid has six cells, and that each cell shows its
 * topic's image and starts that topic's screen when clicked.
 */
package galnetia.mathapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the MAIN/LAUNCHER activity that the manifest gives, found
 * through the PackageManager. Run it alone with {@code mvn -B test -Dtest=StartAppTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherShowsSixTopicsAndOpensEach() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names its target only as a class-name string. Class.forName turns it
		// into a class that Robolectric can build, and asSubclass throws ClassCastException if
		// that class is not an Activity.
		Class<? extends Activity> launched = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		assertEquals(TopicSelection.class, launched);

		// Passing the launch intent gives the activity the same intent Android would deliver.
		// setup() runs create, start and resume, so the grid already has its adapter.
		Activity activity = Robolectric.buildActivity(launched, launch).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		assertEquals(6, grid.getAdapter().getCount());

		// images and screens are parallel arrays indexed by grid position: cell 3 must show
		// indices_img and open Indices.
		int[] images = { R.drawable.algebricdivision_img, R.drawable.areaoftriangle_img,
				R.drawable.geometricprogression_img, R.drawable.indices_img,
				R.drawable.remaindertheorem_img, R.drawable.surds_img };
		Class<?>[] screens = { AlgebricDivision.class, AreaOfTriangle.class,
				GeometricProgression.class, Indices.class, Remainder.class, Surd.class };
		for (int p = 0; p < 6; p++) {
			// A null convertView makes the adapter inflate a new cell, so the image check does not
			// depend on a recycled view.
			View cell = grid.getAdapter().getView(p, null, grid);
			ImageView image = (ImageView) cell.findViewById(R.id.imageView1);
			// Compares the resource id the drawable was loaded from, not its pixels.
			assertEquals(images[p], shadowOf(image.getDrawable()).getCreatedFromResId());
			// Fires the grid's item-click listener with position and id both p.
			// getNextStartedActivity takes the queued intent off, so each pass sees only its own
			// click's intent.
			grid.performItemClick(cell, p, p);
			assertEquals(screens[p].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
