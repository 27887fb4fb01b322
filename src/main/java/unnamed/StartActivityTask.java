/*
 * A one-argument Kotlin function, run with an AsyncContext receiver, that waits 500 ms and then
 * starts the captured intent for the captured user through the activity manager service from
 * ActivityManagerHolder. A RemoteException from that service is printed and swallowed. Any other
 * throwable is rethrown unchanged through sneakyThrow. The call returns Unit once the inner state
 * loops exit.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.os.RemoteException;

import com.zenvolix.lib.system.server.am.IFActivityManagerService;

public final class StartActivityTask extends Lambda implements Function1 {
   public final Intent intent;
   public final int userId;

   public StartActivityTask(Intent intent, int userId) {
      // Arity 1 matches the single argument that invoke takes.
      super(1);
      this.intent = intent;
      this.userId = userId;
   }

   // Waits briefly, then asks the activity manager service to start the intent for the user.
   @Override
   public Object invoke(Object context) {
      try {
         // An argument that is not an AsyncContext fails the cast. A null argument fails the
         // check. In both cases the error is rethrown by the outer catch.
         Intrinsics.checkNotNullParameter((AsyncContext) context, "$this$doAsync");
         // An InterruptedException from this sleep is not caught here. It reaches the outer catch
         // and is rethrown.
         Thread.sleep(500L);
         ServiceAccessor accessor = ActivityManagerHolder.accessor;
         Intent intent = this.intent;
         int userId = this.userId;
         try {
            // Casting a null result gives null rather than throwing, so service can be null past
            // this point.
            IFActivityManagerService service = (IFActivityManagerService) accessor.get();
            // State strings drive the branches; startActivity is only reached when the service is present.
            String state = "\u06e4\u06e7\u06e6\u06eb\u06e2\u06ec\u06e0\u06e5\u06e5\u06d8\u06e8\u06d8\u06d6\u06d8\u06df\u06e7\u06e0\u06e0\u06e0\u06dc\u06dc\u06d6\u06eb\u06d6\u06d6\u06d7\u06e2\u06dc\u06dc\u06d9\u06dc\u06e8\u06d8\u06d8\u06d9\u06d6\u06d8\u06eb\u06d9\u06e6\u06d8\u06d9\u06e1\u06d9\u06df\u06e0\u06d8\u06d8\u06ec\u06ec\u06eb\u06df\u06e2\u06ec\u06e0\u06ec\u06d7\u06e8\u06d9\u06ec";
            // On each pass, the state string's hashCode is XORed with 0xdf7b5d49 and the result
            // picks a case. A case that assigns a new state and continues moves to the next step.
            outer: while (true) {
               // A value that matches no case goes to default, which loops again with the state
               // unchanged.
               switch (state.hashCode() ^ 0xdf7b5d49) {
                  case -1498970343:
                     state = "\u06e7\u06df\u06e8\u06d8\u06df\u06e1\u06ec\u06ec\u06e5\u06dc\u06d8\u06df\u06d9\u06e1\u06d8\u06eb\u06e8\u06ec\u06dc\u06e0\u06e5\u06eb\u06eb\u06d8\u06d8\u06e6\u06e5\u06e8\u06e2\u06e8\u06e6\u06d8\u06e5\u06e5\u06e6\u06d8\u06ec\u06e6\u06e6\u06db\u06e2\u06dc\u06d9\u06da\u06e2\u06e7\u06e1\u06e5\u06db\u06e0\u06eb\u06e8\u06d7\u06d6\u06df\u06e5\u06d7\u06d9\u06e1\u06df";
                     continue;
                  case -643190041:
                     {
                        // Nested loop with its own mask 0x8b7255b3. It has no break, so it leaves
                        // only through cases that set state and continue outer. Control therefore
                        // never falls from this block into the case below it.
                        String innerState = "\u06e8\u06d7\u06da\u06d8\u06e7\u06e1\u06e4\u06df\u06e5\u06e0\u06e6\u06e6\u06d8\u06e5\u06e1\u06e1\u06d8\u06d7\u06e4\u06d6\u06d6\u06eb\u06e0\u06e8\u06d9\u06e1\u06d8\u06da\u06d8\u06dc\u06db\u06db\u06e5\u06d8\u06e6\u06d6\u06ec\u06dc\u06d7\u06d7\u06e1\u06da\u06eb\u06ec\u06e4\u06d6\u06e8\u06db\u06dc\u06d8\u06e0\u06e2\u06d9\u06d8\u06e8\u06d8\u06e8\u06d6\u06da";
                        inner: while (true) {
                           switch (innerState.hashCode() ^ 0x8b7255b3) {
                              case -988316524:
                                 {
                                    // Third level, masked with 0xc33d6978. It also has no break
                                    // and leaves only through cases that assign innerState and
                                    // continue inner.
                                    String branchState = "\u06e2\u06d9\u06dc\u06d8\u06d8\u06df\u06d6\u06d8\u06e1\u06e8\u06d6\u06d8\u06d8\u06d9\u06e1\u06d8\u06eb\u06e7\u06e5\u06e6\u06e5\u06d8\u06e2\u06e6\u06e2\u06e7\u06e7\u06e5\u06d8\u06db\u06e6\u06e1\u06d8\u06db\u06d8\u06da\u06e4\u06e7\u06e7\u06e8\u06d6\u06e5\u06eb\u06d8\u06e0\u06d8\u06d6\u06e1\u06d8\u06e7\u06db\u06e8\u06d8\u06d8\u06da\u06db\u06da\u06e8\u06e7\u06da\u06d6\u06e7\u06d8";
                                    while (true) {
                                       switch (branchState.hashCode() ^ 0xc33d6978) {
                                          case -666072757:
                                             branchState = "\u06e6\u06ec\u06e5\u06d8\u06e6\u06d6\u06d9\u06e0\u06e2\u06e1\u06db\u06e5\u06e4\u06d9\u06d7\u06e1\u06e8\u06d8\u06d7\u06dc\u06e1\u06d8\u06e6\u06d8\u06e5\u06e8\u06e1\u06eb\u06e2\u06e8\u06d8\u06eb\u06d7\u06e1\u06d8\u06dc\u06e4\u06e6\u06d8\u06e6\u06d8\u06db\u06ec\u06ec\u06db\u06e1\u06e0\u06eb\u06e4\u06d7\u06e1\u06eb\u06e4\u06e1\u06db\u06e6\u06d8";
                                             continue;
                                          case -15807363:
                                             innerState = "\u06dc\u06dc\u06ec\u06e5\u06da\u06e4\u06dc\u06e5\u06e7\u06e2\u06ec\u06e8\u06d8\u06d6\u06d8\u06d8\u06dc\u06d8\u06d9\u06d8\u06dc\u06d8\u06d7\u06d6\u06e7\u06d8\u06d6\u06e4\u06d6\u06e5\u06e1\u06d8\u06d7\u06d9\u06dc\u06d8\u06e8\u06e7\u06e7\u06e6\u06d9\u06e5\u06eb\u06e8\u06d8\u06e7\u06e5\u06df\u06d8\u06eb\u06e7\u06d6\u06e5\u06d6\u06d8\u06d9\u06e5\u06e7\u06d8\u06e8\u06da\u06e5\u06d8\u06db\u06d9\u06e5\u06d8\u06e6\u06d6\u06e1";
                                             continue inner;
                                          case 258803316:
                                             innerState = "\u06e1\u06e7\u06e5\u06d8\u06e6\u06ec\u06e0\u06e6\u06e8\u06e6\u06d8\u06d7\u06e1\u06d9\u06e0\u06e5\u06e8\u06e8\u06ec\u06e7\u06e1\u06d8\u06e1\u06da\u06e8\u06d8\u06e5\u06d6\u06dc\u06dc\u06d8\u06ec\u06e6\u06e7\u06e2\u06d9\u06e2\u06e1\u06d8\u06da\u06e8\u06eb\u06e6\u06d8\u06d8\u06eb\u06e8\u06e5\u06d8\u06da\u06e6\u06d8\u06e1\u06d7\u06d9\u06df\u06e4\u06e1\u06d8";
                                             continue inner;
                                          case 1522832119:
                                             // The service's null check is the only runtime value
                                             // that affects the path. It picks one of two next
                                             // states for this loop.
                                             branchState = service == null
                                                   ? "\u06d7\u06e5\u06e6\u06d7\u06e7\u06e5\u06d9\u06db\u06e2\u06e8\u06e2\u06dc\u06d7\u06eb\u06e6\u06d8\u06da\u06db\u06d7\u06df\u06d6\u06e7\u06e4\u06e1\u06e7\u06e2\u06e8\u06e5\u06dc\u06e2\u06d6\u06d8\u06df\u06e1\u06e5\u06d7\u06eb\u06e8\u06e6\u06e8\u06d6\u06d8\u06d7\u06e7\u06dc\u06d8\u06d9\u06dc\u06e2\u06db\u06d7\u06e1\u06df\u06e0\u06d6\u06db\u06d7\u06e5\u06d8\u06e5\u06d7\u06da\u06e1\u06db\u06db\u06e7\u06dc\u06e2"
                                                   : "\u06e1\u06e5\u06df\u06db\u06e8\u06db\u06eb\u06d7\u06e4\u06da\u06e4\u06d8\u06e2\u06e7\u06e8\u06e8\u06dc\u06e6\u06d8\u06e4\u06d8\u06e5\u06d8\u06e2\u06eb\u06eb\u06df\u06e5\u06e2\u06dc\u06d6\u06e2\u06eb\u06d8\u06ec\u06e2\u06e1\u06e0\u06e7\u06e6\u06d8\u06d8\u06da\u06e0\u06e5\u06d8\u06d7\u06d9\u06d9\u06d6\u06ec\u06e0\u06e2\u06e4\u06e6\u06e0\u06eb\u06dc\u06d8\u06d9\u06d7\u06db\u06d7\u06e0\u06d7\u06d7\u06df\u06dc\u06d8";
                                             continue;
                                          default:
                                             continue;
                                       }
                                    }
                                 }
                              // Reached only when innerState hashes to this case, never by falling
                              // out of the block above.
                              case 169122736:
                                 innerState = "\u06d6\u06eb\u06d6\u06e2\u06e4\u06d7\u06eb\u06e5\u06d8\u06d8\u06e5\u06dc\u06dc\u06d8\u06e4\u06db\u06d8\u06eb\u06e5\u06d7\u06d9\u06dc\u06d8\u06ec\u06e2\u06e4\u06e4\u06ec\u06df\u06d9\u06d8\u06e8\u06d8\u06e5\u06dc\u06e6\u06d8\u06d6\u06eb\u06d9\u06eb\u06db\u06d6\u06d8\u06d7\u06d9\u06d8\u06da\u06e6\u06d9\u06dc\u06e5\u06e5\u06e6\u06ec\u06e2\u06dc\u06e6\u06e5\u06d8\u06ec\u06e1\u06e2\u06e7\u06e1\u06d7\u06df\u06da\u06da\u06e6\u06d7\u06e0\u06e7\u06da\u06d8\u06d8\u06db\u06e1\u06e8\u06e2\u06e4\u06d7\u06d6\u06d8\u06df\u06d8";
                                 continue;
                              case 1146410877:
                                 state = "\u06e2\u06db\u06da\u06ec\u06d9\u06e0\u06e2\u06ec\u06e1\u06e0\u06e6\u06e1\u06d8\u06e8\u06e7\u06db\u06da\u06dc\u06e6\u06e0\u06e6\u06e5\u06e8\u06d7\u06d8\u06e4\u06e6\u06df\u06e8\u06db\u06d8\u06df\u06d7\u06d6\u06d8\u06e5\u06e4\u06e0\u06e8\u06d6\u06ec\u06e4\u06e1\u06e4\u06e6\u06e0\u06da\u06e6\u06d9\u06e7\u06e8\u06eb\u06ec\u06e8\u06e5\u06ec\u06da\u06d9\u06d6\u06d8\u06e0\u06eb\u06dc\u06d8\u06d6\u06df\u06d6\u06ec\u06d8\u06e4\u06db\u06d9\u06e6\u06db\u06d8\u06dc\u06e5\u06e5\u06e8\u06d8\u06e5\u06e2\u06df\u06eb\u06da\u06df";
                                 continue outer;
                              case 1856189569:
                                 state = "\u06db\u06e2\u06e6\u06d9\u06e2\u06d6\u06d7\u06e0\u06e8\u06da\u06e8\u06e1\u06d8\u06e5\u06da\u06e5\u06e6\u06e7\u06eb\u06e4\u06d8\u06e5\u06eb\u06e1\u06e8\u06d6\u06d8\u06d8\u06d8\u06e6\u06e5\u06e1\u06e6\u06dc\u06e5\u06dc\u06e2\u06df\u06dc\u06d6\u06d8\u06da\u06e8\u06e7\u06db\u06e2\u06e4\u06d7\u06dc\u06da\u06e5\u06ec\u06e2\u06d6\u06e4\u06d8\u06e0\u06e6\u06d8\u06e4\u06d6\u06d9";
                                 continue outer;
                              default:
                                 continue;
                           }
                        }
                     }
                  case -110533665:
                     // The only call into the service. A RemoteException thrown here is caught
                     // below.
                     service.startActivity(intent, userId);
                     break;
                  // Ends the loop without calling the service.
                  case 1209660602:
                     break;
                  default:
                     continue;
               }
               // Reached after either breaking case and exits the outer loop.
               break;
            }
         } catch (RemoteException ex) {
            // The failure is printed, and execution continues to the normal return.
            ex.printStackTrace();
         }
         // Unit.INSTANCE is the function's result whether or not startActivity ran.
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         // The throw keyword never completes, because sneakyThrow always throws. It is there to
         // satisfy the compiler.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions such as InterruptedException without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so nothing is checked at runtime and the original throwable
      // propagates as it is.
      throw (T) thrown;
   }
}
