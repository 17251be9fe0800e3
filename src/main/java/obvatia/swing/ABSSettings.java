package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.CustomerMgr;
import obvatia.proxy.ProxyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's session settings: the current language, the configured languages and the current
 * business unit, read from the server when the client starts.
 */
public class ABSSettings {

    private static Language currentLanguage;
    private static List<Language> allConfiguredLanguages = new ArrayList<>();
    private static BusinessUnit currentBusinessUnit;

    private ABSSettings() {
    }

    /**
     * Reads the settings from the server: the languages, the one whose code the LANGUAGE setting
     * names, and the business unit whose id the BUSINESSUNIT setting holds.
     */
    public static void load(DTODialogInfo dialogInfo) throws ServerArchipelException {
        ProxyAppServer server = ProxyAppServer.getInstance();
        CustomerMgr customerMgr = server.getCustomerMgr(dialogInfo);
        allConfiguredLanguages = customerMgr.genericGetAll(null, Language.class);
        String languageCode = server.getStringSettingValue("LANGUAGE");
        currentLanguage = allConfiguredLanguages.stream().filter(l -> l.getCode().equals(languageCode)).findFirst()
                .orElse(null);
        currentBusinessUnit = (BusinessUnit) customerMgr.genericLoad(server.getIntegerSettingValue("BUSINESSUNIT"),
                BusinessUnit.class);
    }

    public static Language getCurrentLanguage() {
        return currentLanguage;
    }

    public static List<Language> getAllConfiguredLanguages() {
        return allConfiguredLanguages;
    }

    public static BusinessUnit getCurrentBusinessUnit() {
        return currentBusinessUnit;
    }
}
