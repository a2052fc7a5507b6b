// Stand-in for the Cocos2d-x engine's renderer; with no GL thread nothing draws.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
}
