/*
 * Shows one general price list as a read-only header of code and description above a scrolling
 * table of its container repair prices. The inherited Save and Exit buttons sit at the bottom, and
 * this class fills the center. loadObject() fetches a list by id. setObjectToShow() fills the
 * header, stores the list in priceList for the inherited save, and asks the contract manager for
 * the prices whose generalPriceList matches the list's id.
 */
package obvatia.forms.customer.containerrepair;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.price.GeneralContainerRepPrice;
import obvatia.bl.price.GeneralPriceList;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.CustomGeneralPriceListDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTable;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A general price list with its container repair prices: code and description over the prices.
 */
public class GeneralPriceListContainerRepDialog extends CustomGeneralPriceListDialog {

    private final JABSRedisplayField txtCode = new JABSRedisplayField();
    private final JABSRedisplayField txtDescription = new JABSRedisplayField();
    /**
     * One model serves for the dialog's whole life. Each setObjectToShow call fills it again, so
     * the same dialog can show another list.
     */
    private final GeneralContainerRepairPriceTableModel tableModel = new GeneralContainerRepairPriceTableModel();

    public GeneralPriceListContainerRepDialog(DTODialogInfo dialogInfo, int accessLevel) {
        // The superclass has already added the button panel at SOUTH. This constructor adds the
        // content at CENTER, and pack() runs only after both are in place.
        super(dialogInfo, accessLevel);
        txtCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        ABSGridBagPanel headerPanel = new ABSGridBagPanel(dialogInfo);
        headerPanel.addComponent(new JLabel(res.getString("Code")), 1, 1);
        headerPanel.addComponent(txtCode, 1, 2);
        headerPanel.addComponent(new JLabel(res.getString("Description")), 2, 1);
        headerPanel.addComponent(txtDescription, 2, 2);

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(headerPanel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(new JABSTable(tableModel, null));
        // The fixed 750 by 250 pixel size sets how much room pack() gives the table.
        scrollPane.setPreferredSize(new Dimension(750, 250));
        contentPanel.add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    public Object loadObject(long id) throws Exception {
        return ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericLoad(id, GeneralPriceList.class);
    }

    /**
     * Shows the list's code, description and container repair prices.
     */
    @Override
    public void setObjectToShow(GeneralPriceList generalPriceList) throws ServerArchipelException {
        // priceList and the header are set before the query. If the query throws, they already
        // show the new list while the table still holds the previous prices.
        priceList = generalPriceList;
        txtCode.setText(generalPriceList.getCode());
        txtDescription.setText(generalPriceList.getDescription());
        SelectionCriteria sc = new SelectionCriteria();
        // Selects only the prices of this list, by its id.
        sc.addCondition("generalPriceList", SelectionCriteria.EQUAL, generalPriceList.getID(), 9);
        tableModel.populate(ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                .genericGetAll(sc, GeneralContainerRepPrice.class));
    }
}
