/*
 * Supplies an AccessoryUpdateTrackerPlugin from the module's
 * accessoryUpdateTrackerPlugin$mpos_core method, with no other inputs. Its product is one of the
 * four values the PeriodicalUpdateRunner factory in this document passes to its module.
 */
package io.mpos.shared.provider.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mpos.core.common.obfuscated.AccessoryUpdateTrackerPlugin;

public final class PeriodicalUpdatePluginModule_AccessoryUpdateTrackerPlugin$mpos_coreFactory implements Factory<AccessoryUpdateTrackerPlugin> {
  private final PeriodicalUpdatePluginModule module;

  public PeriodicalUpdatePluginModule_AccessoryUpdateTrackerPlugin$mpos_coreFactory(
      PeriodicalUpdatePluginModule module) {
    this.module = module;
  }

  @Override
  public AccessoryUpdateTrackerPlugin get() {
    return accessoryUpdateTrackerPlugin$mpos_core(module);
  }

  public static PeriodicalUpdatePluginModule_AccessoryUpdateTrackerPlugin$mpos_coreFactory create(
      PeriodicalUpdatePluginModule module) {
    return new PeriodicalUpdatePluginModule_AccessoryUpdateTrackerPlugin$mpos_coreFactory(module);
  }

  public static AccessoryUpdateTrackerPlugin accessoryUpdateTrackerPlugin$mpos_core(
      PeriodicalUpdatePluginModule instance) {
    // Runs the module method on every call and turns a null result into NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.accessoryUpdateTrackerPlugin$mpos_core());
  }
}
