// Stand-in for the host IDE's notifications (fleet.frontend.notifications), not the real library:
// the texts are kept in a list that the example host shows.
package fleet.frontend.notifications

import androidx.compose.runtime.mutableStateListOf
import com.jetbrains.rhizomedb.ChangeScope

val notifications = mutableStateListOf<String>()

fun ChangeScope.createErrorNotification(text: String) {
  notifications += text
}
