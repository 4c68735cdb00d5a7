/*
 * Robolectric tests of how each screen is reached. They cover the launcher with nobody signed in,
 * each service box on the home screen, the toolbar button that opens the drawer, and each drawer
 * menu item. Every step builds a fresh MainActivity and reads the started intent through
 * UygulamaTesti's sonrakiEkran.
 */
package com.velneno.morefollower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaslangicTest extends UygulamaTesti {

    @Test
    public void baslaticiKimseGirmemisseKayitaGider() {
        // With no signed-in user in the test, SplashScreen sends the user to KayitOl.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(KayitOl.class.getName(), sonrakiEkran().getComponent().getClassName());
    }

    @Test
    public void anaEkranKutulariVeMenusuEkranlariniAcar() {
        // The two arrays pair by index: box i must open class i, so llReels opens Reels and
        // llStory opens StoryViews itself.
        int[] kutular = {R.id.llFollower, R.id.llLike, R.id.llView, R.id.llStory, R.id.llComment, R.id.llIgtv, R.id.llReels};
        Class<?>[] ekranlar = {TakipciArtirActivity.class, BegeniArttirActivity.class, IzlenmeArttirActivity.class,
                StoryViews.class, YorumArttir.class, IgTv.class, Reels.class};
        for (int i = 0; i < kutular.length; i++) {
            // A new home screen is built for each box, so one click's started intent is checked
            // before the next click.
            Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(kutular[i]).performClick();
            assertEquals(ekranlar[i].getName(), sonrakiEkran().getComponent().getClassName());
        }
        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = ana.findViewById(R.id.toolbar);
        // The drawer button is found by type, as an ImageButton child of the toolbar, and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Robolectric draws no frames: the test runs the drawer's slide to its end itself
        DrawerLayout drawer = ana.findViewById(R.id.drawer_layout);
        // idleFor runs the posted steps of the opening. computeScroll then finishes the slide, and
        // the last idle runs what that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        int[] menu = {R.id.nav_credit, R.id.nav_orders, R.id.nav_five_stars, R.id.nav_follow_us, R.id.nav_contact, R.id.nav_user_guide};
        Class<?>[] menuEkranlari = {CreditActivity.class, SiparislerActivity.class, DestekOl.class, FollowUs.class,
                CanliDestekActivity.class, UserGuide.class};
        for (int i = 0; i < menu.length; i++) {
            // performIdentifierAction runs the item the way a tap would, so the started intent is
            // the same one a user's tap starts.
            NavigationView nav = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.nav_view);
            nav.getMenu().performIdentifierAction(menu[i], 0);
            assertEquals(menuEkranlari[i].getName(), sonrakiEkran().getComponent().getClassName());
        }
    }
}
