/*
 * Empty application adapter that overrides no lifecycle methods, so it updates and draws nothing.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.ApplicationAdapter;

public class Box2DExample extends ApplicationAdapter {
}
