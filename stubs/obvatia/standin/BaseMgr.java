/*
 * Part of the stand-in for the application server (see StandInAppServer): the five generic calls that several
 * managers share, and the product and size lookups that the product and contract managers share.
 */
package obvatia.standin;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.GenericMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

abstract class BaseMgr implements GenericMgr {

    /** The stand-in's data counts type of merchandise 1 as garments and the other types as non-garments. */
    static final int GARMENT = 1;

    final StandInAppServer server;
    final Store store;

    BaseMgr(StandInAppServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public <T> List<T> genericGetAll(SelectionCriteria criteria, Class<T> type) throws ServerArchipelException {
        return out(store.all(type).stream().filter(o -> store.matches(o, criteria)).collect(Collectors.toList()));
    }

    @Override
    public PersistentObject genericLoad(long id, Class<?> type) throws ServerArchipelException {
        return Store.copy(stored(type, id));
    }

    @Override
    public long genericCreate(PersistentObject po) throws ServerArchipelException {
        PersistentObject copy = Store.copy(po);
        copy.setID(store.nextID());
        save(copy, true);
        return copy.getID();
    }

    @Override
    public void genericUpdate(PersistentObject po) throws ServerArchipelException {
        stored(po.getClass(), po.getID());
        save(Store.copy(po), false);
    }

    @Override
    public void genericDelete(long id, Class<?> type) throws ServerArchipelException {
        stored(type, id);
        store.remove(type, id);
    }

    PersistentObject stored(Class<?> type, long id) throws ServerArchipelException {
        PersistentObject po = store.get(type, id);
        if (po == null) {
            throw new ServerArchipelException(type.getSimpleName() + " " + id + " does not exist");
        }
        return po;
    }

    /**
     * Stores the object (a copy), stamped with the user and time of the change; on creation also with the creation
     * user and time, where the class keeps them and the client has not set them.
     */
    void save(PersistentObject po, boolean created) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Store.set(po, "systemUserID", server.currentUserID);
        Store.set(po, "timestamp", now);
        if (created) {
            for (String user : new String[] {"creationUserID", "creationSystemUserID"}) {
                if (Store.hasField(po, user) && (long) Store.get(po, user) == 0) {
                    Store.set(po, user, server.currentUserID);
                }
            }
            if (Store.hasField(po, "creationTimestamp") && Store.get(po, "creationTimestamp") == null) {
                Store.set(po, "creationTimestamp", now);
            }
        }
        store.put(po);
    }

    /** A copy of the list, as the client receives it. */
    static <T> ArrayList<T> out(List<? extends T> list) {
        return Store.copy(new ArrayList<T>(list));
    }

    /** The date a client sends as a long: 0 means today. */
    static Date day(long date) {
        return date == 0 ? today() : new Date(date);
    }

    static Date today() {
        return Date.valueOf(LocalDate.now());
    }

    Product product(long id) {
        return (Product) store.get(Product.class, id);
    }

    /**
     * The customer's product lists; with a date only those active on it; excludeConverted leaves out those the
     * relation "converted" links from the customer.
     */
    List<ProductListPerCustomer> productLists(long customerID, Date activeOn, boolean excludeConverted) {
        Set<Long> converted = excludeConverted ? store.linked("converted", customerID) : Set.of();
        return store.all(ProductListPerCustomer.class).stream()
                .filter(l -> Store.same(Store.get(l, "customer"), customerID))
                .filter(l -> activeOn == null || l.isActive(activeOn))
                .filter(l -> !converted.contains(l.getID()))
                .collect(Collectors.toList());
    }

    /**
     * Copies of the stored products of the customer's product lists (see productLists), each once; activeProducts
     * keeps the active products, types (null: all) the products of those types of merchandise.
     */
    ArrayList<Product> customerProducts(long customerID, Date activeOn, boolean activeProducts, List<Integer> types,
            boolean excludeConverted) {
        return out(productLists(customerID, activeOn, excludeConverted).stream()
                .map(l -> product(l.getProduct().getID())).filter(Objects::nonNull).distinct()
                .filter(p -> !activeProducts || p.isActive())
                .filter(p -> types == null || types.contains(p.getTypeOfMerchandise()))
                .collect(Collectors.toList()));
    }

    ArrayList<Product> customerProducts(long customerID, Date activeOn, boolean activeProducts, List<Integer> types) {
        return customerProducts(customerID, activeOn, activeProducts, types, false);
    }

    /** The garments among the products, or the non-garments. */
    static List<Product> garments(List<Product> products, boolean garments) {
        return products.stream().filter(p -> (p.getTypeOfMerchandise() == GARMENT) == garments)
                .collect(Collectors.toList());
    }

    /** Copies of the stored products whose ids the relation links from that id. */
    ArrayList<Product> linkedProducts(String relation, long from) {
        Set<Long> ids = store.linked(relation, from);
        return out(store.all(Product.class).stream().filter(p -> ids.contains(p.getID())).collect(Collectors.toList()));
    }

    /** The stored product's sizes; a ProductSize carries the id of its size definition. */
    List<ProductSize> productSizes(long productID) {
        Product p = product(productID);
        return p == null || p.getAllProductSizes() == null ? List.of() : p.getAllProductSizes();
    }

    /** Copies of the size definitions of the product's sizes whose ids the relation links from that id. */
    ArrayList<SizeDefinition> linkedSizes(String relation, long from, long productID) {
        Set<Long> ids = store.linked(relation, from);
        return out(sizeDefinitions(productSizes(productID).stream().filter(s -> ids.contains(s.getID()))
                .collect(Collectors.toList())));
    }

    /** The stored size definitions of those sizes, each once (a size with none stored stands for itself). */
    List<SizeDefinition> sizeDefinitions(List<? extends SizeDefinition> sizes) {
        return sizes.stream().map(s -> {
            SizeDefinition stored = (SizeDefinition) store.get(SizeDefinition.class, s.getID());
            return stored != null ? stored : (SizeDefinition) s;
        }).distinct().collect(Collectors.toList());
    }

    static <T extends SizeDefinition> List<T> withoutStar(List<T> sizes) {
        return sizes.stream().filter(s -> !"*".equals(s.getCode())).collect(Collectors.toList());
    }
}
