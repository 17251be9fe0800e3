/*
 * Keeps one editable description per configured language except the current one, in two parallel
 * lists that the table model reads and writes by row. The constructor takes its rows from
 * ABSSettings, so if the settings were never loaded the grid has no rows. setAllDescriptions loads
 * texts into the rows, the table edits column 1, and getAllDescriptions commits any open edit and
 * returns the non-empty texts as MLDescription objects.
 */
package obvatia.swing;

import obvatia.bl.MLDescription;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A grid of the descriptions of an object in the configured languages other than the current one:
 * one row per language, its description editable.
 */
public class DescriptionsGrid extends JPanel {

    /**
     * Parallel to texts: row i shows languages[i] with description texts[i]. Both lists grow
     * together only in the constructor, so their sizes stay equal.
     */
    private final List<Language> languages = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return languages.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int col) {
            return res.getString(col == 0 ? "colLanguage" : "colDescription");
        }

        @Override
        public Object getValueAt(int row, int col) {
            return col == 0 ? languages.get(row).getDescription() : texts.get(row);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return col == 1;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Only column 1 is editable, so every write lands in texts and the language column is
            // never changed.
            texts.set(row, value.toString());
        }
    };
    private final JTable table = new JTable(model);

    public DescriptionsGrid(DTODialogInfo dialogInfo) {
        super(new BorderLayout());
        for (Language language : ABSSettings.getAllConfiguredLanguages()) {
            if (!language.equals(ABSSettings.getCurrentLanguage())) {
                languages.add(language);
                texts.add("");
            }
        }
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Descriptions take at most n characters.
     */
    public void setDescriptionLength(int n) {
        JABSStringTextField editor = new JABSStringTextField();
        editor.setNoOfChars(n);
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(editor));
    }

    /**
     * The descriptions of the rows that are not empty.
     */
    public List<MLDescription> getAllDescriptions() {
        if (table.isEditing()) {
            // Commits a description still being typed into texts; without this, the last edit
            // would be missing from the result.
            table.getCellEditor().stopCellEditing();
        }
        List<MLDescription> descriptions = new ArrayList<>();
        for (int row = 0; row < languages.size(); row++) {
            if (!texts.get(row).isEmpty()) {
                descriptions.add(new MLDescription(languages.get(row), texts.get(row)));
            }
        }
        return descriptions;
    }

    /**
     * Shows each description in the row of its language; the other rows are emptied.
     */
    public void setAllDescriptions(List<MLDescription> descriptions) {
        texts.replaceAll(text -> "");
        for (MLDescription description : descriptions) {
            // Matched with equals. A description whose language has no row, such as one in the
            // current language, is dropped: with rows for two languages, a text in a third
            // language is ignored.
            int row = languages.indexOf(description.getLanguage());
            if (row >= 0) {
                texts.set(row, description.getDescription());
            }
        }
        // Repaints every row, since texts changed without going through setValueAt.
        model.fireTableDataChanged();
    }
}
