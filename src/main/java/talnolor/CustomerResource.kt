/*
 * Declares typed Ktor resource routes for customer endpoints. Each nested class adds one path
 * segment and holds a parent instance, so its full URL is the parent's path followed by its own.
 * Callers build an instance and hand it to Ktor's resource-aware client or routing. The string
 * fields storageName and key fill the braced placeholders in their paths.
 */
package talnolor

import io.ktor.resources.Resource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Root of every path here. It has no fields, so the default CustomerResource() that each child
 * uses is the only form it takes.
 */
@Serializable
@SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource")
@Resource(path = "/index.php/mobileService/customer")
class CustomerResource {

    /**
     * Each child defaults its parent, so CustomerDataSave() with no arguments resolves to
     * /index.php/mobileService/customer/save.
     */
    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.CustomerDataSave")
    @Resource(path = "/save")
    class CustomerDataSave(val parent: CustomerResource = CustomerResource())

    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.CustomerCurrent")
    @Resource(path = "/current")
    class CustomerCurrent(val parent: CustomerResource = CustomerResource())

    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.CustomerDataFields")
    @Resource(path = "/fields")
    class CustomerDataFields(val parent: CustomerResource = CustomerResource())

    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.CustomerLoginSave")
    @Resource(path = "/login/credentials/save")
    class CustomerLoginSave(val parent: CustomerResource = CustomerResource())

    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.CustomerLoginFields")
    @Resource(path = "/login/credentials/fields")
    class CustomerLoginFields(val parent: CustomerResource = CustomerResource())

    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.AccountDeletion")
    @Resource(path = "account_deletion/request")
    class AccountDeletion(val parent: CustomerResource = CustomerResource())

    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.PasswordReset")
    @Resource(path = "/password/reset")
    class PasswordReset(val parent: CustomerResource = CustomerResource())

    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.CustomerPersonalDataSync")
    @Resource(path = "/personal_data_sync")
    class CustomerPersonalDataSync(val parent: CustomerResource = CustomerResource())

    /**
     * Groups the storage routes, adding /storages under the customer root.
     */
    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.STORAGES")
    @Resource(path = "/storages")
    class Storages(val parent: CustomerResource = CustomerResource()) {

        /**
         * Because parent comes first and has a default, callers name storageName to skip it. For
         * example, Storage(storageName = "notes") resolves to .../customer/storages/notes.
         */
        @Serializable
        @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.STORAGES.STORAGE")
        @Resource("/{storageName}")
        class Storage(val parent: Storages = Storages(CustomerResource()), val storageName: String) {

            /**
             * Key has no parent default, so a Storage must be built first. For example,
             * Key(Storage(storageName = "notes"), "a") resolves to .../storages/notes/keys/a.
             */
            @Serializable
            @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.STORAGES.STORAGE.KEY")
            @Resource("/keys/{key}")
            class Key(val parent: Storage, val key: String)

            /**
             * Same shape as Key but with a values segment, so the same storage and key give
             * .../storages/notes/values/a.
             */
            @Serializable
            @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.STORAGES.STORAGE.VALUE")
            @Resource("/values/{key}")
            class Value(val parent: Storage, val key: String)
        }

    }

    /**
     * Like the other leaf routes, it needs no arguments and resolves to
     * .../customer/confirmation/email/send.
     */
    @Serializable
    @SerialName("de.rendavia.mobileservice.customer.resource.CustomerResource.ResendEmail")
    @Resource(path = "/confirmation/email/send")
    class ResendEmail(val parent: CustomerResource = CustomerResource())
}
