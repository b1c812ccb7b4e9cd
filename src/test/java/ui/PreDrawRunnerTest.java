/*
 * Tests PreDrawRunner.runOnNextPreDraw: the action runs on the first pre-draw dispatch only, never
 * runs once its view has left the hierarchy, and a null view throws.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreDrawRunnerTest
{
    private final AtomicInteger runs = new AtomicInteger();

    private View attachedView()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        // Setting the root as content attaches the view, so its tree observer is the window's
        // shared one.
        activity.setContentView(root);
        return view;
    }

    @Test
    public void runsOnceOnTheNextPreDraw()
    {
        View view = attachedView();
        PreDrawRunner.runOnNextPreDraw(view, runs::incrementAndGet);
        view.getViewTreeObserver().dispatchOnPreDraw();
        // A second dispatch checks that the listener removed itself after the first.
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(1, runs.get());
    }

    @Test
    public void neverRunsWhenTheViewDetachesFirst()
    {
        View view = attachedView();
        // The root is captured before removal, since afterwards the detached view is its own root.
        View root = view.getRootView();
        PreDrawRunner.runOnNextPreDraw(view, runs::incrementAndGet);
        ((ViewGroup)view.getParent()).removeView(view);
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0, runs.get());
    }

    @Test
    public void aNullViewThrows()
    {
        assertThrows(NullPointerException.class, () -> PreDrawRunner.runOnNextPreDraw(null, runs::incrementAndGet));
    }
}
