/*
 * An empty GameActivity subclass that adds no members, so it behaves exactly like GameActivity.
 */
package com.drarorix.gamelauncher;

import com.drarorix.GameActivity;

public class GameLauncher extends GameActivity {
}
