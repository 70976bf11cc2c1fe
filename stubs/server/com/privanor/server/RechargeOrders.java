package com.privanor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recharge orders of one server, kept in memory: seeded from "orders.recharges", grown by the orders members place
 * (RechargeApi). Each is kept as the records list answers it (orderid, memberId, rechargeType, userNumber, payValue,
 * createtime, finalStatus, billValue or flowNum); OrdersApi lists them.
 */
public final class RechargeOrders {

    private static final Map<StandInServer, RechargeOrders> STORES = new IdentityHashMap<>();

    private final StandInServer s;
    private final List<JsonObject> orders = new ArrayList<>();

    private RechargeOrders(StandInServer s) {
        this.s = s;
        reset();
    }

    /** The store of that server, made from its seed on first use. */
    public static RechargeOrders of(StandInServer s) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(s, RechargeOrders::new);
        }
    }

    /** Puts the orders back as seeded. */
    public synchronized void reset() {
        orders.clear();
        for (JsonElement e : s.seed().getAsJsonObject("orders").getAsJsonArray("recharges")) {
            orders.add(e.getAsJsonObject().deepCopy());
        }
    }

    synchronized void add(JsonObject order) {
        orders.add(order);
    }

    /** Copies of the member's orders, in the order they were kept. */
    synchronized List<JsonObject> ofMember(String memberId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("memberId").getAsString().equals(memberId)) {
                mine.add(o.deepCopy());
            }
        }
        return mine;
    }
}
