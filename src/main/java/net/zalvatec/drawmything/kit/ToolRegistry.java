/*
 * Builds the fixed set of four kits once and looks them up by name. Each kit's display name and
 * description come from the plugin under a config key. The constructor also publishes itself as
 * the shared instance, so getInstance returns null until a registry has been built.
 */
package net.zalvatec.drawmything.kit;

import net.zalvatec.drawmything.DrawMyThing;
import net.zalvatec.drawmything.kit.impl.DefaultTool;
import net.zalvatec.drawmything.kit.impl.ExtraTimeTool;
import net.zalvatec.drawmything.kit.impl.ExtraToolsTool;
import net.zalvatec.drawmything.kit.impl.SelectWordTool;

public class ToolRegistry {
    private static ToolRegistry instance;
    private DrawMyThing plugin;
    private Kit[] tools;

    public static ToolRegistry getInstance() {
        return instance;
    }

    public ToolRegistry(DrawMyThing plugin) {
        instance = this;
        this.plugin = plugin;
        // The config keys passed here ("extra-time", "extra-tools") are not what those kits return
        // from getName ("extratime", "extratools"), and getTool matches only on the latter.
        this.tools = new Kit[]{
                new DefaultTool(plugin.getToolDisplayName("default"), plugin.getToolDescription("default")),
                new SelectWordTool(plugin.getToolDisplayName("select"), plugin.getToolDescription("select")),
                new ExtraTimeTool(plugin.getToolDisplayName("extra-time"), plugin.getToolDescription("extra-time")),
                new ExtraToolsTool(plugin.getToolDisplayName("extra-tools"), plugin.getToolDescription("extra-tools"))};
    }

    // Returns the last registered tool whose name matches, ignoring case.
    public Kit getTool(String name) {
        Kit ret = null;
        for (Kit tool : this.tools) {
            // A null name matches nothing because equalsIgnoreCase returns false for null, and
            // with no match the method returns null.
            if (tool.getName().equalsIgnoreCase(name)) {
                ret = tool;
            }
        }
        return ret;
    }
}
