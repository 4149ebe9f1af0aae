package me.solvino.sm.spawn;

/**
 * 
 * Static - A player will spawn at the defined location of the spawn.
 * 
 * Random - A player will spawn at a random location within a radius of the
 * spawn center.
 *
 */
public enum SpawnType {

	STATIC, RANDOM;

}
