/*
 * Lets a user enter a route number and derives from it the inscan date shown in a dialog. The scan
 * manager supplies the route's driven weekdays, and the most recent one on or before today becomes
 * the date. Its day description is looked up in a day list loaded when the main panel is built. OK
 * is enabled only after a route resolves. On confirm, the scan manager is told whether the date
 * differs from today, and an optional parent InScanForm receives the date; cancel records the
 * outcome for callers that check wasCancelled afterwards.
 */
package obvatia.forms.scan;

import obvatia.ABSClientUtils;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Day;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ChangeInscanRouteForm extends ABSSelectionDialog {

    ABSResourceBundle res;
    JABSNumberTextField txtRouteNumber;
    JABSRedisplayField txtDay;
    JABSRedisplayField txtInscanDate;
    JABSRedisplayField txtRouteDescription;
    JLabel lblRoute;
    JLabel lblDay;
    /**
     * Date currently shown in txtInscanDate; each successful route lookup replaces it.
     */
    Date inscanDate;
    /**
     * Today's date, captured once when the main panel is built; actionOk compares inscanDate
     * against it.
     */
    Date currentDate;
    /**
     * Weekday entries that setInscanDate reads by day number minus one; it keeps the empty list if
     * the server fetch fails.
     */
    List<Day> days;
    Frame frame;
    JPanel parentPanel;
    private boolean wasCancelled;

    public ChangeInscanRouteForm(DTODialogInfo dialogInfo) {
        // Uses the main frame as owner, with no parent panel, no preset date, an empty title and
        // non-modal mode; the constructor then replaces the title from the resource bundle.
        this(dialogInfo, MainFrame.getInstance(), null, null, "", false, false);
    }

    public ChangeInscanRouteForm(DTODialogInfo dialogInfo, Frame f, JPanel parentPanel, Date inscanDate, String title, boolean callFromTS, boolean modal) {
        super(dialogInfo, f, !modal, modal, title, callFromTS);
        frame = f;
        this.inscanDate = inscanDate;
        this.parentPanel = parentPanel;
        setTitle(res.getString("titleChangeInscanRoute"));
        init();
        pack();
    }

    private void init() {

        // A preset date replaces the default shown date, but OK stays disabled until a route is
        // resolved, even when a date was preset.
        if (inscanDate != null) {
            setInscanDate(inscanDate);
        }
        btnOk.setEnabled(false);
        setWasCancelled(false);
    }

    public void setInscanDate(Date inscanDate) {
        this.inscanDate = inscanDate;
        DateFormat df = ABSClientUtils.getDefaultDateFormat();
        txtInscanDate.setText(df.format(inscanDate));
        // Expects the list to hold an entry for every day number the date can yield, with day n at
        // position n-1.
        Day day = days.get(ABSDateUtils.getABSDayOfWeek(inscanDate) - 1);
        // A day without a description in the current language shows as blank.
        if (day.getDescription(ABSSettings.getCurrentLanguage()) != null) {
            txtDay.setText(day.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
        } else {
            txtDay.setText("");
        }
    }

    public void setRoute(int routeNumber) {
        // Runs the lookup without the multi-day warning, so setting a route from code can only
        // raise the not-found error.
        txtRouteNumber.setValue(routeNumber);
        actionRouteSelected(false);
    }

    public long getRoute() {
        return txtRouteNumber.getValue();
    }

    private void actionRouteSelected(boolean showWarnings) {
        // The field holds a long; it is truncated to int for the server call.
        int routeNo = (int) txtRouteNumber.getValue();
        Date calculatedDate = new Date(System.currentTimeMillis());
        int dayNo = ABSDateUtils.getABSDayOfWeek(calculatedDate);
        int mostRecentDay = -1;
        int maxDayIdx = -1;
        int currentDay;
        int currentDayIdx;
        ArrayList allDays = null;
        try {
            allDays = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getAllDrivenDaysForRouteNoAndPlant(routeNo, ABSSettings.getCurrentBusinessUnit().getPlant().getID());
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // A failed server call leaves allDays null and also lands here, so it is reported as not
        // found and OK is disabled.
        if (allDays == null || allDays.isEmpty()) {
            JOptionPane.showMessageDialog(this, res.getString("lblRoute_Text") + " " + routeNo + " " + res.getString("msgNotFound"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            btnOk.setEnabled(false);
            return;
        }
        // The several-driven-days message appears only when the user presses enter in the field;
        // the lookup still continues with one chosen day.
        if (showWarnings && allDays.size() > 1) {
            JOptionPane.showMessageDialog(this, res.getString("msgDriven"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        }
        // pick the driven day that lies furthest ahead in the week starting today
        Iterator it = allDays.iterator();
        while (it.hasNext()) {
            currentDay = (Integer) it.next();
            // Index 6 is today, 5 yesterday and 0 tomorrow: with today as day 3, day 3 gets
            // (2+4)%7=6, day 1 gets 4 and day 5 gets 1, so the maximum picks the latest driven day
            // on or before today.
            currentDayIdx = ((currentDay - 1) + (7 - (dayNo))) % 7;
            if (currentDayIdx > maxDayIdx) {
                maxDayIdx = currentDayIdx;
                mostRecentDay = currentDay;
            }
        }
        // Converts that day to a date no later than today: with today as day 3, day 5 gives
        // 5-3-7=-4 days (last week's), day 1 gives 1-3=-2 days and day 3 gives 0.
        if (mostRecentDay > dayNo) {
            calculatedDate = ABSDateUtils.getDatePlusDays(calculatedDate, mostRecentDay - dayNo - 7);
        } else {
            calculatedDate = ABSDateUtils.getDatePlusDays(calculatedDate, mostRecentDay - dayNo);
        }
        btnOk.setEnabled(true);
        setInscanDate(calculatedDate);
    }

    @Override
    public void initializeMainPanel() throws Exception {

        // Every label, title and message in this dialog reads from this bundle.
        res = ABSResourceBundle.getBundle("Inscan_Res");
        // Create components
        // labels
        lblRoute = new JLabel();
        // Every other label, field and button copies this bold 18-point font.
        lblRoute.setFont(lblRoute.getFont().deriveFont(Font.BOLD, 18f));
        lblRoute.setText(res.getString("lblRoute_Text"));

        lblDay = new JLabel();
        lblDay.setFont(lblRoute.getFont());
        lblDay.setText(res.getString("lblDay_Text"));

        txtRouteNumber = new JABSNumberTextField();
        txtRouteNumber.setPreferredSize(new Dimension(140, 30));
        txtRouteNumber.setFont(lblRoute.getFont());
        txtRouteNumber.addActionListener(evt -> actionRouteSelected(true));

        txtDay = new JABSRedisplayField();
        txtDay.setPreferredSize(new Dimension(140, 30));
        txtDay.setFont(lblRoute.getFont());

        txtRouteDescription = new JABSRedisplayField();
        txtRouteDescription.setPreferredSize(new Dimension(140, 30));
        txtRouteDescription.setFont(lblRoute.getFont());

        txtInscanDate = new JABSRedisplayField();
        txtInscanDate.setPreferredSize(new Dimension(140, 30));
        txtInscanDate.setFont(lblRoute.getFont());

        btnOk.setFont(lblRoute.getFont());
        btnOk.setPreferredSize(new Dimension(140, 50));
        btnCancel.setFont(lblRoute.getFont());
        btnCancel.setPreferredSize(new Dimension(140, 50));

        // add components to mainPanel
        mainPanel = new ABSGridBagPanel(getDialogInfo());
        // Route label, number and description share row 1; the post-increment on the last add of
        // each row moves the next group to row 2.
        int idx = 1;
        mainPanel.addComponent(lblRoute, idx, 1);
        mainPanel.addComponent(txtRouteNumber, idx, 3, 2, 1);
        mainPanel.addComponent(txtRouteDescription, idx++, 5, 2, 1);
        mainPanel.addComponent(lblDay, idx, 1);
        mainPanel.addComponent(txtDay, idx, 3, 2, 1);
        mainPanel.addComponent(txtInscanDate, idx++, 5, 2, 1);

        days = new ArrayList<Day>();
        try {
            // If this throws, days keeps the empty list created just above.
            days = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(null, Day.class);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // Today is both the default shown date and the baseline actionOk compares against.
        currentDate = new Date(System.currentTimeMillis());
        inscanDate = currentDate;
        setInscanDate(currentDate);
    }

    public Date getInscanDate() {
        return inscanDate;
    }

    @Override
    public boolean actionOk() {
        // Recomputes inscanDate from the current route without warnings, so OK always uses a
        // freshly derived date. An unknown route disables OK and keeps the dialog open.
        actionRouteSelected(false);
        if (!btnOk.isEnabled()) {
            return false;
        }

        try {
            // Passes true when the derived date is not today's date; a server failure here is only
            // logged and confirmation still proceeds.
            ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).setIsInscanDate(ABSDateUtils.compareSQLDates(inscanDate, currentDate) != 0);
        } catch (Exception ex) {
            // only log
            ExceptionHandler.handleWithLogOnly(ex, "");
        }

        if (!isCallFromTS()) {
            MainFrame.getInstance().setCurrentOpenForm();
        }

        // The parent panel must be an InScanForm; any other JPanel would fail this cast.
        if (parentPanel != null) {
            ((InScanForm) parentPanel).setInscanDate(inscanDate);
        }
        return true;
    }

    @Override
    public void actionCancel() {
        super.actionCancel();
        // Set after the base cancel handling; init resets it to false for each new dialog.
        setWasCancelled(true);
    }

    public boolean wasCancelled() {
        return wasCancelled;
    }

    public void setWasCancelled(boolean wasCancelled) {
        this.wasCancelled = wasCancelled;
    }
}
