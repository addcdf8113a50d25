/*
 * Turns a Callback2 result into an Integer and resumes a coroutine with it. The mode picks only
 * the fallback used when the result is null.
 */
package app.gamesdk.support;

import callback.Callback2;

import kotlinx.coroutines.CancellableContinuationImpl;

// 把 Integer 结果 resume 到协程；结果为空时 mode 1 默认 15，其余默认 -1。
public final class IntResumeCallback implements Callback2{
    /**
     * Only mode 1 differs from the others, with a fallback of 15.
     */
    public final int mode;
    public final CancellableContinuationImpl continuation;

    public IntResumeCallback(CancellableContinuationImpl continuation, int mode){
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final void onResult(Object result){
        Integer code;
        switch(this.mode){
            case 0:
                // A non-Integer result makes this cast throw a ClassCastException before resuming.
                code = (Integer)result;
                if(code == null){
                    code = -1;
                }

                this.continuation.resumeWith(code);
                break;
            case 1:
                code = (Integer)result;
                if(code == null){
                    code = 15;
                }

                this.continuation.resumeWith(code);
                break;
            case 2:
                code = (Integer)result;
                if(code == null){
                    code = -1;
                }

                this.continuation.resumeWith(code);
                break;
            case 3:
                code = (Integer)result;
                if(code == null){
                    code = -1;
                }

                this.continuation.resumeWith(code);
                break;
            default:
                // Any other mode, negatives included, behaves like modes 0, 2 and 3.
                code = (Integer)result;
                if(code == null){
                    code = -1;
                }

                this.continuation.resumeWith(code);
        }

    }
}
