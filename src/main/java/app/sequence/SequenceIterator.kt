/*
 * Adapts two kinds of source to a Kotlin MutableIterator that looks one element ahead. hasNext and
 * next compute the pending element only when nextState says none is ready, so repeated hasNext
 * calls do not advance the source. next then hands out the stored element and sets the state back
 * to -1. Each constructor fixes the mode and the starting state, and remove always throws.
 */
package app.sequence

import app.camera.CameraHolder
import app.iteration.CameraIterable
import app.task.DeferredTask

/**
 * Iterator with two modes.
 * Mode 0 walks a [CameraIterable] and skips its null elements.
 * Mode 1 produces elements from a [GeneratorSequence] until one of them is null.
 *
 * [nextState]: -2 = not started, -1 = next element not computed yet, 0 = finished, 1 = [nextItem] is ready.
 */
class SequenceIterator<T : Any> : MutableIterator<T> {
   @JvmField
   var nextItem: Any? = null
   @JvmField
   val mode: Int
   @JvmField
   val source: Any
   @JvmField
   var nextState: Int

   /**
    * Mode 0 starts at -1 rather than -2 because skipping nulls needs no separate first step. The
    * holder must be a CameraHolder or the cast throws.
    */
   constructor(task: DeferredTask) {
      this.mode = 0
      this.source = CameraIterable(task.holder as CameraHolder)
      this.nextState = -1
   }

   /**
    * Advances the wrapped iterator past nulls. It sets state 1 with the first non-null element, or
    * state 0 once the source runs out; for example [null, a] yields a and then finishes.
    */
   fun findNextNotNull() {
      val iterator = this.source as Iterator<*>
      while (iterator.hasNext()) {
         val item = iterator.next()
         if (item != null) {
            this.nextItem = item
            this.nextState = 1
            return
         }
      }
      this.nextState = 0
   }

   fun calcNext() {
      val sequence = this.source as GeneratorSequence<*>
      // State -2 marks the first call, so the seed comes from getInitialValue. After that, the
      // previous element still held in nextItem is passed to v5.e.j.b.
      val item: Any? = if (this.nextState == -2) {
         (sequence.getInitialValue as v5.d_2).a()
      } else {
         v5.e.j.b(this.nextItem!!)
      }
      this.nextItem = item
      this.nextState = if (item == null) 0 else 1
   }

   override fun hasNext(): Boolean {
      return when (this.mode) {
         0 -> {
            if (this.nextState == -1) {
               this.findNextNotNull()
            }
            this.nextState == 1
         }
         else -> {
            // nextState < 0 covers both -2 (not started) and -1 (pending), so the first hasNext
            // also triggers the seed step.
            if (this.nextState < 0) {
               this.calcNext()
            }
            this.nextState == 1
         }
      }
   }

   @Suppress("UNCHECKED_CAST")
   override fun next(): T {
      when (this.mode) {
         0 -> {
            if (this.nextState == -1) {
               this.findNextNotNull()
            }
            if (this.nextState == 0) {
               throw NoSuchElementException()
            }
            val result = this.nextItem
            this.nextItem = null
            this.nextState = -1
            return result as T
         }
         else -> {
            if (this.nextState < 0) {
               this.calcNext()
            }
            if (this.nextState == 0) {
               throw NoSuchElementException()
            }
            val result = this.nextItem
            // nextItem is kept here, unlike mode 0, because calcNext reads it as the input for the
            // following element.
            this.nextState = -1
            return result as T
         }
      }
   }

   override fun remove() {
      throw UnsupportedOperationException("Operation is not supported for read-only collection")
   }

   constructor(sequence: GeneratorSequence<*>) {
      this.mode = 1
      this.source = sequence
      this.nextState = -2
   }
}
