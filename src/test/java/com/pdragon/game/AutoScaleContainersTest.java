/*
 * Measures the two auto-scaling interstitial containers and the image banner container with
 * fixed-size children. It then checks the sizes each container writes into its children's layout
 * params. Each container is given its media or image view through a setter before measuring. The
 * results depend on the exact width, the media weight and the max height set beforehand.
 */
package com.pdragon.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pdragon.common.ct.CtUrlHelper;
import com.startapp.mediation.admob.AutoScaleImageBannerContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoScaleContainersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A fixed-height block standing for the title and body rows of the card. */
    private View block(RelativeLayout parent, int height, int id, int below) {
        View view = new View(activity);
        view.setId(id);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, height);
        if (below != 0) {
            lp.addRule(RelativeLayout.BELOW, below);
        }
        parent.addView(view, lp);
        return view;
    }

    /**
     * Uses an exact width and an unspecified height, so the container decides its own height.
     */
    private static void measureOnce(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void admobContainerGivesMediaItsWeightCappedAtMaxHeight() {
        com.google.ads.mediation.admob.AutoScaleInterstitialContainer container =
                new com.google.ads.mediation.admob.AutoScaleInterstitialContainer(activity);
        FrameLayout media = new FrameLayout(activity);
        media.setId(2);
        container.addView(media, new RelativeLayout.LayoutParams(-2, -2));
        container.setMediaView(media);
        block(container, 300, 3, 2);
        container.setMediaWeight(2f / 3f);
        container.setMaxHeight(2000);
        measureOnce(container, 600);
        // With a media weight of 2/3, the 300 px block is one third of the total, so the media
        // takes 600 and the container measures 900.
        assertEquals(600, media.getLayoutParams().height);
        assertEquals(900, container.getMeasuredHeight());

        container.setMaxHeight(800);
        measureOnce(container, 600);
        // A max height of 800 leaves 800 − 300 = 500 for the media.
        assertEquals(500, media.getLayoutParams().height);
    }

    @Test
    public void pangleContainerClampsWeightBelowOne() {
        com.google.ads.mediation.sample.customevent.adapter.AutoScaleInterstitialContainer container =
                new com.google.ads.mediation.sample.customevent.adapter.AutoScaleInterstitialContainer(activity);
        FrameLayout media = new FrameLayout(activity);
        media.setId(2);
        container.addView(media, new RelativeLayout.LayoutParams(-2, -2));
        container.setMediaView(media);
        block(container, 400, 3, 2);
        container.setMediaWeight(0.5f);
        container.setMaxHeight(5000);
        measureOnce(container, 600);
        // At weight 0.5 the media matches the 400 px block.
        assertEquals(400, media.getLayoutParams().height);

        // A weight of 1 or more is clamped just below 1, so the media fills up to the cap.
        container.setMediaWeight(3f);
        container.setMaxHeight(1000);
        measureOnce(container, 600);
        // Under a cap of 1000, the media gets 1000 − 400 = 600.
        assertEquals(600, media.getLayoutParams().height);
    }

    @Test
    public void bannerContainerSizesImageToHeightCappedAtItsShareOfWidth() {
        AutoScaleImageBannerContainer container = new AutoScaleImageBannerContainer(activity);
        ImageView image = new ImageView(activity);
        // native_new3_top is 497x90 in the resources.
        image.setImageDrawable(activity.getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_top")));
        container.addView(image, new RelativeLayout.LayoutParams(-1, -1));
        container.setAutoScaleImageView(image);
        TextView title = new TextView(activity);
        TextView desc = new TextView(activity);
        container.addView(title, new RelativeLayout.LayoutParams(-2, -2));
        container.addView(desc, new RelativeLayout.LayoutParams(-2, -2));
        container.setTitle(title);
        container.setDesc(desc);

        container.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // At 50 px high, the image width follows its aspect: 50 × 497 / 90 ≈ 276, which is within
        // half of 2000.
        assertEquals(50, lp.height);
        assertEquals((int) (50 * 497f / 90f), lp.width);
        // The title and the description get 5 px margins at the top and bottom respectively.
        assertEquals(5, ((RelativeLayout.LayoutParams) title.getLayoutParams()).topMargin);
        assertEquals(5, ((RelativeLayout.LayoutParams) desc.getLayoutParams()).bottomMargin);

        // Capped at half of a 320 px width, the image keeps its aspect.
        container.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        // 276 is more than half of 320, so the width drops to 160 and the height becomes 160 /
        // (497 / 90) ≈ 28.
        assertEquals(160, lp.width);
        assertEquals((int) (160 / (497f / 90f)), lp.height);
    }
}
