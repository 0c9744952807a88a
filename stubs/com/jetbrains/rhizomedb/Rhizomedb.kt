// Stand-in for the host IDE's entity database (rhizomedb), not the real library: an in-memory store
// whose values live in Compose snapshot state, so that readers see each change when it is applied.
package com.jetbrains.rhizomedb

import androidx.compose.runtime.mutableStateListOf
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.HostEntity
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

interface Entity {
  @Suppress("UNCHECKED_CAST")
  operator fun <E, V> set(attribute: KMutableProperty1<E, V>, value: V) = attribute.set(this as E, value)
}

interface LegacyEntity : Entity

annotation class CascadeDeleteBy

open class EntityType<E : Entity>(val entityClass: KClass<E>)

interface ChangeScope {
  fun <E : Entity> new(entityClass: KClass<E>, init: E.() -> Unit): E
  fun <E : Entity> new(type: EntityType<E>, init: (E) -> Unit): E = new(type.entityClass, init)
}

object Db : ChangeScope {
  val entities = mutableStateListOf<BaseEntity>()
  val attributes = HashMap<KProperty<*>, Int>()
  private val idents = HashMap<String, Int>()
  private val factories = HashMap<KClass<*>, EntityFactory>()

  fun declare(property: KProperty<*>, ident: String) {
    attributes[property] = idents.getOrPut(ident) { idents.size }
  }

  // The last superclass that a registrar names is the entity type that its factory creates.
  fun register(registrar: SchemaRegistrar) {
    val builder = SchemaBuilder()
    val factory = with(registrar) { builder.registerSchema() }
    factories[builder.superclasses.last()] = factory
  }

  @Suppress("UNCHECKED_CAST")
  override fun <E : Entity> new(entityClass: KClass<E>, init: E.() -> Unit): E {
    val entity = factories[entityClass]?.create(entities.size, true) ?: HostEntity(entities.size, entityClass)
    entities += entity as BaseEntity
    return (entity as E).apply(init)
  }

  // Reads the list once, so that a change applied meanwhile from another thread is not half seen.
  inline fun <reified E : Entity> all(): List<E> =
    entities.toList().filter { E::class.java.isAssignableFrom(it.entityClass.java) }.map { it as E }
}

inline fun <reified E : Entity, V> entity(attribute: KProperty1<E, V>, value: V): E? =
  Db.all<E>().firstOrNull { attribute.get(it) == value }

inline fun <reified E : Entity, V> ChangeScope.changeOrCreate(attribute: KProperty1<E, V>, value: V, init: E.() -> Unit): E =
  (entity(attribute, value) ?: new(E::class) {}).apply(init)
