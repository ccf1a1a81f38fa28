// Stand-in for the UC game SDK's event receiver: its @Subscribe methods take the SDK's events.
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
