/*
 * Holds a scan screen layout: its code, description, usage, active and default flags, and its list
 * of ScreenTemplateLine rows. Every field has a setter, so callers can build or change a template
 * field by field.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A layout of a scan screen for one usage, with its component lines.
 */
public class ScreenTemplate extends PersistentObject {

    private String code;
    private String description;
    private int usage;
    private boolean active;
    /**
     * Marks the default template. Nothing in this class keeps it unique for a usage.
     */
    private boolean defaultTemplate;
    /**
     * The setter stores the given list itself, not a copy. Each line points back to its template
     * through ScreenTemplateLine.setScreenTemplate, which this setter does not call.
     */
    private List<ScreenTemplateLine> allScreenTemplateLines;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDefaultTemplate() {
        return defaultTemplate;
    }

    public void setDefaultTemplate(boolean defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    public void setAllScreenTemplateLines(List<ScreenTemplateLine> allScreenTemplateLines) {
        this.allScreenTemplateLines = allScreenTemplateLines;
    }
}
