/*
 * Plugin-wide switches and limits, filled by Main.loadConfig and read by both listeners.
 */
package de.raltarex.StackableEffects;

public class Settings {

	public static boolean enableAmplifierStacking;
	public static boolean enableDurationStacking;
	public static boolean enableMobs;

	public static int maxAmplifier;
	public static int maxDuration;

}
