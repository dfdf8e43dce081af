/*
 * Declares no members of its own and inherits all behavior from GameActivity unchanged.
 */
package com.drarorix.zuma;

import com.drarorix.GameActivity;

public class GameLauncher extends GameActivity {
}
