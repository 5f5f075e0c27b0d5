/*
 * Shared by template loading and saved edits. DataLoader replaces null layer lists with empty ones
 * before the editor sees the state, so template JSON may leave them out.
 */
package e.cover.editor.model;

import java.util.List;

/**
 * A template as the content host describes it (Gson: name, background, textTemplates,
 * imageTemplates), or a saved edit's layers.
 */
public class EditorState {
    public String name;
    /** Background image path on the content host, relative to the repository root. */
    public String background;
    public List<TextTemplate> textTemplates;
    public List<ImageTemplate> imageTemplates;
}
