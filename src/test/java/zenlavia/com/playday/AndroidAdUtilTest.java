/*
 * Tests how AndroidAdUtil falls back through AdParameter.adProviderList when AdMob loads nothing.
 * init starts at curIndex 0 with AdMob, and its failed load asks for the next provider. A -1 slot
 * moves curIndex on but keeps AdMob as the type, and a list with no further entry leaves curIndex
 * at 0.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenlavia.com.playday.calnoNia.building.dataHolder.AdParameter;
import zenlavia.com.playday.farmGame.FarmGame;

@RunWith(RobolectricTestRunner.class)
public class AndroidAdUtilTest {

    private AndroidAdUtil adUtil;

    @Before
    public void setUp() {
        adUtil = new AndroidAdUtil(Robolectric.buildActivity(AndroidLauncher.class).get(), new FarmGame());
    }

    @After
    public void tearDown() {
        // Releasing here keeps one test's managers out of the next.
        adUtil.onDestory(); // the ad managers are shared statics
    }

    private static AdParameter providers(int... list) {
        AdParameter parameter = new AdParameter();
        parameter.adProviderList = list;
        return parameter;
    }

    @Test
    public void failedAdMobLoadMovesOnToTheNextProvider() {
        AdParameter parameter = providers(AndroidAdUtil.ADMODVIDEO, AndroidAdUtil.VUNGLE, -1);
        adUtil.init(parameter); // the stand-in AdMob has no fill

        // The failed AdMob load moved the index from 0 to 1, where Vungle is.
        assertEquals(1, parameter.curIndex);
        assertEquals(AndroidAdUtil.VUNGLE, adUtil.getAdType());
        assertFalse(adUtil.hasAdToPlay("user"));
    }

    @Test
    public void noProviderLeftKeepsTheFailedOneWithoutAnAd() {
        AdParameter emptySlot = providers(AndroidAdUtil.ADMODVIDEO, -1, -1);
        adUtil.init(emptySlot);
        // The index still moves to the empty slot, but the type stays the failed AdMob, with
        // nothing to play.
        assertEquals(1, emptySlot.curIndex);
        assertEquals(AndroidAdUtil.ADMODVIDEO, adUtil.getAdType());
        assertFalse(adUtil.hasAdToPlay("user"));

        AdParameter last = providers(AndroidAdUtil.ADMODVIDEO);
        adUtil.init(last);
        // With one entry there is no index 1 to move to.
        assertEquals(0, last.curIndex); // end of the list: no further try
        assertFalse(adUtil.hasAdToPlay("user"));
    }
}
