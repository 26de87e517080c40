/*
 * Holds a private libGDX Array of fish zones and declares nothing else.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.utils.Array;

public class FishZoneManager {
    private Array<FishZone> fishZones;
}
