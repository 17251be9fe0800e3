/*
 * Part of the stand-in for the application server (see StandInAppServer): the small data set it starts with, so
 * that every screen of the start shows something. Dates are relative to today. Tests add what they need through
 * StandInAppServer's own calls.
 */
package obvatia.standin;

import obvatia.bl.MLDescription;
import obvatia.bl.POCodeMLDescription;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Currency;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.price.CustomerContainerRepPrice;
import obvatia.bl.price.GeneralContainerRepPrice;
import obvatia.bl.price.GeneralPriceList;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.ContainerRepairType;
import obvatia.bl.scan.RepairTypeGroup;
import obvatia.bl.scan.ScreenComponent;
import obvatia.bl.scan.ScreenTemplate;
import obvatia.bl.scan.ScreenTemplateLine;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Seed {

    private final StandInAppServer server;
    private final Language en;
    private final Language fr;
    private final Map<String, PersistentObject> byCode = new HashMap<>();

    private Seed(StandInAppServer server) {
        this.server = server;
        server.addUser(1, "ADMIN", "SUPERVISORS");
        server.addUser(2, "JSMITH", "OPERATORS");
        en = add(make(Language.class, "code", "EN", "description", "English"));
        fr = add(make(Language.class, "code", "FR", "description", "Français"));
    }

    static void load(StandInAppServer server) {
        Seed seed = new Seed(server);
        seed.settings();
        seed.screenTemplates();
        seed.repairTypes();
        seed.customersAndPrices();
        seed.products();
        seed.stockAndBilling();
    }

    private void settings() {
        String[][] days = {{"MON", "Monday", "Lundi"}, {"TUE", "Tuesday", "Mardi"}, {"WED", "Wednesday", "Mercredi"},
            {"THU", "Thursday", "Jeudi"}, {"FRI", "Friday", "Vendredi"}, {"SAT", "Saturday", "Samedi"},
            {"SUN", "Sunday", "Dimanche"}};
        for (String[] day : days) {
            add(coded(make(Day.class), day[0], day[1], day[2]));
        }
        Plant plant = add(make(Plant.class));
        Plant otherPlant = add(make(Plant.class));
        BusinessUnit unit = add(make(BusinessUnit.class, "plant", plant));
        byCode.put("PLANT", plant);
        byCode.put("PLANT2", otherPlant);
        server.setSetting("LANGUAGE", "EN");
        server.setSetting("BUSINESSUNIT", unit.getID());
        server.setSetting("PRODUCTCODELENGTH", 4);
        server.setSetting("ALLOWDEACTIVATESIZE", false);
        server.setSetting("REGIONALFONTNAME", "Dialog");
        server.addDrivenDays(plant.getID(), 10, 2);
        server.addDrivenDays(plant.getID(), 20, 1, 3, 5);
        server.addDrivenDays(otherPlant.getID(), 40, 6);
        server.allowDialog("GeneralPriceList");
        server.allowDialog("CustomerContainerRepairPrices");
    }

    private void screenTemplates() {
        String[] usages = {"SOIL", "CLEAN", "CHECK", "REWASH", "RTS"};
        for (int usage = 1; usage <= usages.length; usage++) {
            for (String ribbon : new String[] {"SAVE", "PRINT", "CLEAR"}) {
                component(0, usage, usages[usage - 1] + "_" + ribbon);
            }
            for (String widget : new String[] {"COUNTER", "CUSTOMER"}) {
                component(1, usage, usages[usage - 1] + "_" + widget);
            }
        }
        long soil = template("SOILST", "Soil scan standard", 1, true, "SOIL_SAVE", "SOIL_PRINT", "SOIL_COUNTER");
        long soilQuick = template("SOILQK", "Soil scan quick", 1, false, "SOIL_SAVE");
        long clean = template("CLNSTD", "Clean scan standard", 2, true, "CLEAN_SAVE", "CLEAN_COUNTER");
        template("DRAFT", "Not yet used", 0, false);
        server.addUserRole("SUPERVISOR", "Scan supervisor", soil, clean);
        server.addUserRole("OPERATOR", "Scan operator", soil, soilQuick);
    }

    private void component(int type, int usage, String internalName) {
        String name = internalName.substring(internalName.indexOf('_') + 1);
        byCode.put(internalName, add(make(ScreenComponent.class, "componentType", type, "usage", usage,
                "internalName", internalName, "description", name.charAt(0) + name.substring(1).toLowerCase())));
    }

    /** A template (usage 0: neither active nor default) with a shown line for each component named. */
    private long template(String code, String description, int usage, boolean isDefault, String... components) {
        ScreenTemplate template = make(ScreenTemplate.class, "code", code, "description", description, "usage",
                usage, "active", usage != 0, "defaultTemplate", isDefault);
        List<ScreenTemplateLine> lines = new ArrayList<>();
        for (String name : components) {
            ScreenComponent component = (ScreenComponent) byCode.get(name);
            lines.add(make(ScreenTemplateLine.class, "screenComponent", component, "componentType",
                    Store.get(component, "componentType"), "showComponent", true, "defaultAppearance", lines.isEmpty()));
        }
        template.setAllScreenTemplateLines(lines);
        return add(template).getID();
    }

    private void repairTypes() {
        RepairTypeGroup weld = add(group("WELD", "Welding", "Soudure", 1));
        RepairTypeGroup paint = add(group("PAINT", "Painting", "Peinture", 2));
        RepairTypeGroup misc = add(group("MISC", "Miscellaneous", "Divers", null));
        repairType("W01", "Weld seam", "Souder joint", weld, 15, true);
        repairType("W02", "Weld corner", "Souder coin", weld, 20, true);
        repairType("W03", "Weld frame", "Souder cadre", weld, 30, false);
        repairType("P01", "Repaint panel", "Repeindre panneau", paint, 25, true);
        repairType("X01", "Replace wheel", "Remplacer roue", misc, 10, true);
        repairType("X02", null, "Remplacer couvercle", misc, 10, true);
    }

    private RepairTypeGroup group(String code, String english, String french, Integer usage) {
        return coded(make(RepairTypeGroup.class, "factoryDescription", english, "active", true, "usage", usage), code,
                english, french);
    }

    private void repairType(String code, String english, String french, RepairTypeGroup group, int minutes,
            boolean active) {
        add(coded(make(ContainerRepairType.class, "repairTypeGroup", group, "defaultTime", minutes, "timeIncrement", 5,
                "active", active), code, english, french));
    }

    private void customersAndPrices() {
        Currency euro = add(make(Currency.class, "decimals", 2));
        Currency dinar = add(make(Currency.class, "decimals", 3));
        Customer aurora = customer(1001, "Hotel Aurora", euro, true);
        customer(1002, "Clinic Borealis", dinar, true);
        Customer bakery = customer(1003, "Old Mill Bakery", euro, false);
        customer(1004, "Harbour Inn", null, true);
        GeneralPriceList list = add(make(GeneralPriceList.class, "code", "GPL1", "description",
                "Standard container repairs"));
        generalPrice(list, "W01", 11.00, -120, 2);
        generalPrice(list, "W01", 12.50, -30, 2);
        generalPrice(list, "W02", 18.00, -10, 1);
        generalPrice(list, "W02", 19.50, 10, 1);
        generalPrice(list, "P01", 30.00, -60, 3);
        server.store.link(ContractMgrImpl.CUSTOMER_PRICE_LISTS, aurora.getID(), list.getID());
        customerPrice(aurora, "W01", 10.00, -20, 1);
        customerPrice(aurora, "X01", 8.00, -200, 1);
        customerPrice(aurora, "X01", 9.00, -5, 1);
        customerPrice(aurora, "P01", 27.00, 15, 1);
        customerPrice(bakery, "W02", 15.00, -30, 1);
    }

    private Customer customer(long number, String name, Currency currency, boolean active) {
        Customer customer = add(make(Customer.class, "number", number, "name", name, "currency", currency, "active",
                active, "startDate", day(-365)));
        byCode.put("C" + number, customer);
        return customer;
    }

    private void generalPrice(GeneralPriceList list, String type, double price, int startsIn, int priority) {
        add(make(GeneralContainerRepPrice.class, "generalPriceList", list, "containerRepairType", byCode.get(type),
                "price", price, "pricePerMinute", price / 10, "startDate", day(startsIn), "endDate", day(3650),
                "priority", priority));
    }

    private void customerPrice(Customer customer, String type, double price, int startsIn, int priority) {
        add(make(CustomerContainerRepPrice.class, "customer", customer, "containerRepairType", byCode.get(type),
                "price", price, "pricePerMinute", price / 10, "startDate", day(startsIn), "endDate", day(3650),
                "priority", priority));
    }

    private void products() {
        add(size("*", "All sizes", "productSizeDefined"));
        for (String code : new String[] {"S", "M", "L"}) {
            add(size(code, "Size " + code, "productSizeDefined"));
        }
        add(size("XL", "Size XL"));
        add(size("48", "Length 48", "productSizeDefined", "standardLength"));
        add(size("48U", "Length 48 unfinished", "productSizeDefined", "unfinishedLength"));
        add(size("EMB-S", "Emblem small", "productSizeDefined", "usedForEmblem"));
        add(size("EMB-C", "Emblem custom", "productSizeDefined", "usedForEmblem", "customSize"));
        Product shirt = product("1001", "Shirt", 1, true, true, "S", "M", "-L");
        Product trousers = product("1002", "Trousers", 1, true, true, "48", "48U", "*");
        Product towel = product("2001", "Towel", 2, true, true, "*");
        Product apron = product("2002", "Apron", 3, false, true, "M");
        Product emblem = product("3001", "Emblem", 4, true, true, "EMB-S", "EMB-C");
        Product jacket = product("1003", "Jacket", 1, true, false, "M", "L");
        Customer aurora = (Customer) byCode.get("C1001");
        productList(aurora, shirt, true, -365);
        productList(aurora, trousers, true, -365);
        productList(aurora, towel, false, -365);
        productList(aurora, emblem, true, 30);
        productList(aurora, jacket, true, -365);
        productList((Customer) byCode.get("C1002"), shirt, true, -365);
        productList((Customer) byCode.get("C1002"), apron, true, -365);
    }

    /** A size definition with the flags named set. */
    private SizeDefinition size(String code, String description, String... flags) {
        SizeDefinition size = coded(make(SizeDefinition.class), code, description, null);
        for (String flag : flags) {
            Store.set(size, flag, true);
        }
        return size;
    }

    /** A product with its sizes (a code with a leading "-" is an inactive product size). */
    private Product product(String code, String description, int type, boolean active, boolean defined,
            String... sizes) {
        Product product = coded(make(Product.class, "typeOfMerchandise", type, "active", active, "productDefined",
                defined), code, description, null);
        List<ProductSize> productSizes = new ArrayList<>();
        for (String size : sizes) {
            ProductSize productSize = make(ProductSize.class, "product", product, "active", !size.startsWith("-"));
            SizeDefinition definition = (SizeDefinition) byCode.get(size.substring(size.startsWith("-") ? 1 : 0));
            for (Class<?> c = SizeDefinition.class; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        Store.set(productSize, f.getName(), Store.get(definition, f.getName()));
                    }
                }
            }
            productSizes.add(productSize);
        }
        Store.set(product, "allProductSizes", productSizes);
        return add(product);
    }

    private void productList(Customer customer, Product product, boolean active, int startsIn) {
        add(make(ProductListPerCustomer.class, "customer", customer, "product", product, "active", active,
                "startDate", day(startsIn)));
    }

    private void stockAndBilling() {
        add(coded(make(ReasonCode.class), "DAM", "Damaged", "Endommagé"));
        add(coded(make(ReasonCode.class), "WRN", "Worn out", "Usé"));
        add(coded(make(ReasonCode.class), "FOC", "Free of charge", "Gratuit"));
        StockRoom main = add(new StockRoom(0));
        StockRoom overflow = add(new StockRoom(0));
        StockRoomLocation a01 = location(main, "A-01", "Aisle A, shelf 1");
        location(main, "A-02", "Aisle A, shelf 2");
        location(main, "B-01", "Aisle B, shelf 1");
        location(overflow, "Z-01", "Overflow, bay 1");
        server.store.link("stockRoomLocation", a01.getID(), byCode.get("1001").getID(), byCode.get("S").getID(),
                byCode.get("M").getID());
        String[][] lineTypes = {{"RENT", "Rental", "1"}, {"WASH", "Washing", "2"}, {"REP", "Container repair", "10"},
            {"UIS", "Unique item service", "35"}};
        for (String[] lineType : lineTypes) {
            InvoiceLineType type = add(coded(make(InvoiceLineType.class, "type", Integer.parseInt(lineType[2])),
                    lineType[0], lineType[1], null));
            add(make(PlantInvoiceLineType.class, "plant", byCode.get("PLANT"), "invoiceLineType", type));
            if (type.getType() < 10) {
                add(make(PlantInvoiceLineType.class, "plant", byCode.get("PLANT2"), "invoiceLineType", type));
            }
        }
        add(coded(make(Characteristic.class, "datatype", 1, "decimals", 2), "PH", "pH value", "Valeur pH"));
        add(coded(make(Characteristic.class, "datatype", 4), "CNT", "Bacteria count", "Nombre de bactéries"));
        add(coded(make(Characteristic.class, "datatype", 3), "DAT", "Check date", "Date de contrôle"));
        add(coded(make(Characteristic.class, "datatype", 2), "REM", "Remark", "Remarque"));
    }

    private StockRoomLocation location(StockRoom room, String code, String description) {
        return add(make(StockRoomLocation.class, "stockRoom", room, "code", code, "description", description));
    }

    // ---- helpers ----

    private <T extends PersistentObject> T add(T po) {
        server.add(po);
        if (po instanceof POCodeMLDescription && !byCode.containsKey(((POCodeMLDescription) po).getCode())) {
            byCode.put(((POCodeMLDescription) po).getCode(), po);
        }
        return po;
    }

    /** Sets the code and the English and French descriptions (null: none in that language). */
    private <T extends POCodeMLDescription> T coded(T po, String code, String english, String french) {
        po.setCode(code);
        if (english != null) {
            po.addDescription(new MLDescription(en, english));
        }
        if (french != null) {
            po.addDescription(new MLDescription(fr, french));
        }
        return po;
    }

    private static <T> T make(Class<T> type, Object... fieldValuePairs) {
        return Store.make(type, fieldValuePairs);
    }

    private static Date day(int fromToday) {
        return Date.valueOf(LocalDate.now().plusDays(fromToday));
    }
}
