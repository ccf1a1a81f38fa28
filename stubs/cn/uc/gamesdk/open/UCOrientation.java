// Stand-in for the UC game SDK's screen orientation of the game.
package cn.uc.gamesdk.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
