/*
 * Callbacks for an effect's start and end.
 */
package net.elbedex.sphinx.effect;

public interface EffectListenerInterface {
    public void onEndEffect();
    public void onStartEffect();
}
