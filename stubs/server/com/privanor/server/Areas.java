/*
 * Calls each area's register once on the given server, in a fixed order.
 */
package com.privanor.server;

/** The stand-in server's areas: each registers the calls of its screens. */
final class Areas {

    private Areas() {
    }

    static void registerAll(StandInServer server) {
        FrontApi.register(server);
        ServiceMallApi.register(server);
        MineApi.register(server);
        MemberApi.register(server);
        DeviceApi.register(server);
        CareApi.register(server);
        OrdersApi.register(server);
        HealthApi.register(server);
        MattressApi.register(server);
        FenceApi.register(server);
        ManageApi.register(server);
        RechargeApi.register(server);
        DeviceHomeApi.register(server);
        BloodApi.register(server);
        VoiceApi.register(server);
    }
}
