/*
 * Keeps property maps as documents with ids of the form "kind:id", each tagged with its kind.
 * Reading or bulk deleting one kind scans every document and keeps only those whose tag matches.
 */
package io.mpos.core.common.obfuscated

/**
 * Documents of one kind ("kind" property) in the connection's database, by document id.
 */
class CouchbaseStore(private val connection: CouchbaseConnection) {
    fun put(kind: String, id: String, properties: Map<String, Any?>) {
        val document = connection.database.getDocument("$kind:$id")
        val values = HashMap<String, Any?>(properties)
        values[KIND] = kind
        // Updating an existing document needs its current revision, and a new document has none,
        // so the key is left out.
        document.currentRevisionId?.let { values["_rev"] = it }
        document.putProperties(values)
    }

    fun getAll(kind: String): List<Map<String, Any?>> {
        val rows = connection.database.createAllDocumentsQuery().run()
        return rows.mapNotNull { it.document?.properties }.filter { it[KIND] == kind }
    }

    fun delete(kind: String, id: String) {
        connection.database.getExistingDocument("$kind:$id")?.delete()
    }

    fun deleteAll(kind: String) {
        connection.database.createAllDocumentsQuery().run()
            .mapNotNull { it.document }
            .filter { it.properties?.get(KIND) == kind }
            .forEach { it.delete() }
    }

    private companion object {
        const val KIND = "kind"
    }
}
