package com.cybetro.b21.clean.presentation.post_detail
