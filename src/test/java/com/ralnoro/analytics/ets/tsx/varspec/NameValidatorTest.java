package com.ralnoro.analytics.ets.tsx.varspec;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class NameValidatorTest
{
   /** A final-forecast column name is reserved whatever its case. */
   @Test
   void finalForecastColumnNameIsRefused()
   {
      assertThrows(NameException.class, () -> NameValidator.validateFSReserved("prebfovr"));
      assertThrows(NameException.class, () -> NameValidator.validateFSReserved("StdBfOvr"));
   }
}
