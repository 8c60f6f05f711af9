package com.cybetro.b21.clean.presentation.settings
