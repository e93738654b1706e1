package me.raldedor.remoteci.Client.Activity;

/**
 * A control screen, connected like the mouse screen while shown.
 */
public class Shortcuts extends ControlActivity
{
}
