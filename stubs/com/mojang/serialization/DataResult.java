// Stand-in for DataFixerUpper's DataResult.
package com.mojang.serialization;

import java.util.Optional;

/**
 * Holds only a success; DFU's DataResult can also carry an error.
 */
public record DataResult<R>(Optional<R> result) {
    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(Optional.of(result));
    }
}
