// Stand-in for the WindVane SDK's plugin config (its package was lost): per-page settings a
// plugin is created with; nothing in the app sets any.
package unnamed;

public class PluginConfig {
}
